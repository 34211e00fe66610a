package com.zenvora.pay

/**
 * The map PayTask.payV2 returns, read by key. A key the map lacks reads as null.
 */
class PayResult(rawResult: Map<String?, String?>?) {

    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
    val memo: String? = rawResult?.get("memo")
}
