package com.zenvora.http.bean

import java.io.Serializable

/**
 * 退款原因
 * @property refundReason String? 退款原因
 */
class RefundReason(
    var refundReason:String? = null):Serializable{
}
