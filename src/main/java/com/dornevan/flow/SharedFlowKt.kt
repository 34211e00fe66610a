/*
 * Collects flows in two ways: SharedFlowData streams are split into failure messages and typed
 * success payloads, and lifecycle helpers collect inside the owner's lifecycleScope only while its
 * lifecycle is active.
 */
package com.dornevan.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dornevan.base.data.SharedFlowData
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.CoroutineScope

inline fun <T> Flow<SharedFlowData>.collect(
    coroutineScope: CoroutineScope,
    crossinline onFailure: (String) -> Unit,
    crossinline onSuccess: (T?) -> Unit
) {
    // Runs the suspend overload below in a new coroutine, so this call returns at once.
    coroutineScope.launch { collect(onFailure, onSuccess) }
}

fun <T> Flow<T>.collectWithLifecycleOwner(
    lifecycleOwner: LifecycleOwner,
    collector: FlowCollector<T>
) {
    lifecycleOwner.lifecycleScope.launch {
        // flowWithLifecycle defaults to STARTED, so collection stops below that state and restarts
        // on return to it.
        flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle).collect(collector)
    }
}

fun <T> Flow<T>.collectWithLifecycleOwnerAsState(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>
) {
    lifecycleOwner.lifecycleScope.launch {
        flowWithLifecycle(lifecycle = lifecycleOwner.lifecycle, minActiveState = minActiveState).collect(collector)
    }
}

suspend inline fun <T> Flow<SharedFlowData>.collect(
    crossinline onFailure: (String) -> Unit,
    crossinline onSuccess: (T?) -> Unit
) = this.collect {
    // Items that are neither Failure nor Success are skipped.
    if (it is SharedFlowData.Failure)
        onFailure(it.message)
    else if (it is SharedFlowData.Success)
        onSuccess(it.getPayloadData<T?>())
}
