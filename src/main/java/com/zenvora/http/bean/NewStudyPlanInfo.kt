/*
 * Serializable mutable holder of a plan's title, content, schedulerId and state.
 */
package com.zenvora.http.bean

class NewStudyPlanInfo (
        var title: String? = null,
        var content: String? = null,
        var schedulerId: Int? = null, var state: String? = null) : java.io.Serializable
