/*
 * Serializable pair of nullable clockId and state strings, both defaulting to null.
 */
package com.zenvora.http.bean

import java.io.Serializable

class ClickLike(
    var clockId :String? =null,
    var state :String? = null
):Serializable
