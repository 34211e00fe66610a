/*
 * Serializable industry entry with a count and a selection flag that defaults to false.
 */
package com.zenvora.http.bean

import java.io.Serializable

class Industry(
    var subordinateToTheIndustry: String?=null,
    var count: String?=null,
    var isSelect: Boolean?=false
) : Serializable
