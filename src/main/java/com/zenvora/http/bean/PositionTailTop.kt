/*
 * Serializable item with a title that must be passed and a nullable selection flag starting false.
 */
package com.zenvora.http.bean

import java.io.Serializable

class PositionTailTop(
    var title: String?,
    var isSelect: Boolean? = false
) : Serializable
