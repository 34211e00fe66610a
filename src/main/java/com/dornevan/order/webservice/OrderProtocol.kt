/*
 * Holds one agreement attached to an order and maps it to a SimpleProtocol, choosing which id to
 * expose.
 */
package com.dornevan.order.webservice

data class OrderProtocol(
    val agreementCode: String?,
    val agreementId: Int,
    val agreementName: String,
    val signAgreementId: Int?,
    val signType: String?,
    val status: Int?
) {
    val isHandSign get() = signType == "3"
    /**
     * When isSignProtocol is true the id is signAgreementId, which may be null; otherwise
     * agreementId.
     */
    fun convertToSimpleProtocol(isSignProtocol: Boolean): SimpleProtocol = SimpleProtocol(
        id = if (isSignProtocol) signAgreementId else agreementId,
        name = agreementName,
        signType = signType,
        isSignProtocol = isSignProtocol
    )
}
