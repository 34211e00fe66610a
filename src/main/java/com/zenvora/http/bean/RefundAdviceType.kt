/*
 * Mutable type, name and desc; toString gives name, or an empty string when name is null.
 */
package com.zenvora.http.bean

data class RefundAdviceType(
    var type: String? = null,
    var name: String? = null,
    var desc: String? = null
) {
    override fun toString(): String = name?:""
}
