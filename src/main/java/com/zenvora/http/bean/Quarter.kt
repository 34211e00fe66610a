/*
 * A reporting quarter ending at endDate. isCheck sits outside the constructor, so equals and copy
 * ignore it.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class Quarter(
    val endDate: Long?,
    val updatingVisible: Boolean?
) : Serializable {
    var isCheck = false
}
