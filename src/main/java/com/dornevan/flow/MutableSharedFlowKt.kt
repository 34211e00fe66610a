@file:JvmName("MutableSharedFlowKt")

package com.dornevan.flow

import com.dornevan.base.data.SharedFlowData
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 发送成功
 * @receiver MutableSharedFlow<SharedFlowData>
 * @param payload Any? 可为空
 */
suspend fun MutableSharedFlow<SharedFlowData>.emitSuccess(payload: Any?) {
    // emit suspends while the flow's buffer is full, so this must run in a coroutine.
    emit(SharedFlowData.Success(payload))
}

/**
 * 发送失败
 * @receiver MutableSharedFlow<SharedFlowData>
 * @param message String Text
 */
suspend fun MutableSharedFlow<SharedFlowData>.emitFailure(message: String) {
    // Failure carries only the message, with no payload.
    emit(SharedFlowData.Failure(message))
}
