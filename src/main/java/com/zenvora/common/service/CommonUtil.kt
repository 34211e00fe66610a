package com.zenvora.common.service

import com.zenvora.base.bean.SimpleProtocal
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Protocal
import com.zenvora.http.bean.SignData
import com.zenvora.http.bean.SignProtocalBody
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

/**
 * 同意协议
 * @param protocalId String
 * @param orderId String
 * @param onNext Function0<Unit>
 * @param onError [@kotlin.ExtensionFunctionType] Function1<Throwable, Unit>
 */
fun signProtocal(
    protocalId: String,
    orderId: String = "",
    onNext: () -> Unit,
    onError: Throwable.() -> Unit
) {
    // With the default orderId the request still carries a SignData, with an empty orderId.
    val signData = SignData(orderId= orderId)
    val signProtocalBody = SignProtocalBody(signData, null)
    RetrofitManager.model.signMuliteSameProtocal(protocalId, signProtocalBody)
        .filterApiError()
        .subscribeBy(onError = onError) {
            // onNext gets no payload and runs only for a response that passed filterApiError.
            onNext()
        }
}

/**
 * 查询协议
 * @param protocalId String
 * @param block Function1<List<Protocal>, Unit>
 */
fun queryProtocal(protocalId: String, block: (List<Protocal>) -> Unit) {
    // No error callback is passed here, so use queryProtocolCompat when the caller must react to
    // failures.
    RetrofitManager.model.queryProtocals(protocalId)
        .filterApiError()
        .subscribeBy { httpResp ->
            block(httpResp.info)
        }
}

/**
 * 查询协议
 * @param protocolId String
 * @param onNext [@kotlin.ExtensionFunctionType] Function1<List<Protocal>, Unit>
 * @param onError [@kotlin.ExtensionFunctionType] Function1<Throwable, Unit>
 */
fun queryProtocolCompat(protocolId: String, onNext: List<Protocal>.() -> Unit, onError: Throwable.() -> Unit) {
    RetrofitManager.model.queryProtocals(protocolId)
        .filterApiError()
        .subscribeBy(onError = onError) {
            onNext(it.info)
        }
}

/**
 * 预览产品风险评估文件, 结果写入 simpleProtocal.productEvaluateUrl
 */
fun previewProductProtocal(productId: String, slaveProductIds: String, simpleProtocal: SimpleProtocal) {
    // The protocol id is looked up by this fixed name before every preview request.
    val protocalId = DataManager.getProtocolIdByName("product-risk-protocol2")
    RetrofitManager.model.previewProductEvaluate(protocalId, productId, slaveProductIds)
        .filterApiError()
        .subscribeBy {
            val info = it?.optJSONObject("info")
            // A missing info object or previewFile yields an empty string, which still overwrites
            // any earlier URL.
            var previewFileData = info?.optString("previewFile") ?: ""

            // This is set asynchronously, so productEvaluateUrl only changes after the request has
            // completed.
            simpleProtocal.productEvaluateUrl = previewFileData
        }
}
