/*
 * Request body for signing a protocol, carrying optional sign data and optional signature fill
 * data.
 */
package com.dornevan.order.webservice

data class SignProtocolBody(
    val signData: SignData?,
    val fillData: FillData?,
) {
    /**
     * By default this marks agreement with no scene.
     */
    data class SignData(
        val orderId: String,
        val agree: Boolean = true,
        val agreementScene: String? = null,
    ){
        companion object{
            const val AGREEMENT_SCENE_ORDER_REFUND = "order-refund"
        }
    }

    data class FillData(
        val signature: String,
    )
}
