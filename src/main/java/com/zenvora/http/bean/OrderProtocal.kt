/*
 * Serializable agreement record that reports whether it is hand-signed and converts itself into a
 * SimpleProtocal.
 */
package com.zenvora.http.bean

import com.zenvora.base.bean.SimpleProtocal

import java.io.Serializable

data class OrderProtocal(

    val agreementCode: String?,

    //协议id
    val agreementId: Int,

    //协议名称
    val agreementName: String,

    //签署协议id
    val signAgreementId :Int?,

    //3 为手签协议
    val signType: String?,

    val status :Int?

):Serializable{
    /**
     * True only when signType is exactly "3"; a null signType gives false.
     */
    fun isHandSign():Boolean = (signType == "3")

    fun convertToSimpleProtocal(isSignProtocal:Boolean):SimpleProtocal{
        // A signed record uses signAgreementId, which may be null; otherwise the non-null
        // agreementId is used.
        val id = if(isSignProtocal) signAgreementId else agreementId
        return SimpleProtocal(id,agreementName,signType,isSignProtocal)
    }
}
