/*
 * Holds a protocol record and turns it into the SimpleProtocol or OrderProtocol shapes.
 */
package com.dornevan.order.webservice

data class Protocol(
    val code: String?,
    val content: String?,
    val id: Int?,
    val name: String,
    val signType: String?,
    val templateUrl: String?,
    val type: Int?,
    val url: String?
) {
    fun convertSimpleProtocol() = SimpleProtocol(id, name, signType, false)

    /**
     * A null id is passed on as 0, and two fields stay null.
     */
    fun convertOrderProtocol() = OrderProtocol(code, id ?: 0, name, null, signType, null)

    fun isHandSign() = signType == "3"
}
