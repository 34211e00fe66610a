/*
 * Extension functions that collect a Flow in the Fragment's view-lifecycle coroutine scope, so
 * collection stops when the view is destroyed; viewLifecycleOwner is read at call time, so call
 * these only once the view exists. Flows of SharedFlowData are split into a failure callback and a
 * typed success callback, and one variant shows failures as a short toast.
 */
package com.dornevan.flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dornevan.base.data.SharedFlowData
import com.dornevan.toast.showTextShortToast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectWithFragment(fragment: Fragment, collector: FlowCollector<T>) {
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        collect(collector)
    }
}

fun <T> Flow<T>.collectWithFragmentAsState(
    fragment: Fragment,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>
) {
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        // The active-state window follows the fragment's own lifecycle, while cancellation still
        // follows the view scope.
        flowWithLifecycle(fragment.lifecycle, minActiveState).collect(collector)
    }
}

//flow 处理错误，正常回调,合并为一个函数

fun <T> Flow<SharedFlowData>.collectShowErrorToast(fragment: Fragment, onSuccess: (T) -> Unit) {
    this.collect(fragment,{ fragment.showTextShortToast(it) },onSuccess )
}

fun <T> Flow<SharedFlowData>.collect(fragment: Fragment, onFailure: (String) -> Unit, onSuccess: (T) -> Unit) {
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        // This one-argument collect is the library's, not a recursive call to this three-argument
        // overload.
        collect {
            when (it) {
                is SharedFlowData.Failure -> {
                    onFailure.invoke(it.message)
                }
                is SharedFlowData.Success -> {
                    onSuccess.invoke(it.getPayloadData<T>())
                }
            }
        }
    }
}
