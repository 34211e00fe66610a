@file:JvmName("SharedFlowActivityKt")

package com.dornevan.flow

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.dornevan.base.data.SharedFlowData
import com.dornevan.toast.showTextShortToast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * 自动处理生命周期的flow
 * 在此方法中对Flow进行操作
 * @receiver Flow<T>
 * @param activity AppCompatActivity
 * @param collector FlowCollector<T>
 */
fun <T> Flow<T>.collectWithActivity(
    activity: AppCompatActivity,
    collector: FlowCollector<T>
) {
    // lifecycleScope cancels this coroutine when the activity is destroyed.
    activity.lifecycleScope.launch {
        // flowWithLifecycle defaults to STARTED, so collection stops below STARTED and a cold flow
        // restarts from scratch on return.
        flowWithLifecycle(activity.lifecycle).collect(collector)
    }
}

/**
 * 自动处理生命周期的flow
 * 当生命周期大于minActiveState时，collect流将在指定挂起函数的上下文中启动，即collector
 * 当生命周期小于minActiveState，collect流将被终止
 * 流被重新启动，这意味着冷流当重新进入minActiveState时，开始重新进行操作
 *
 * 一般使用Lifecycle.State.STARTED即可
 *
 * 在此方法中对Flow进行操作
 * @receiver Flow<T>
 * @param activity AppCompatActivity
 * @param minActiveState Lifecycle.State 当生命周期大于minActiveState时，将为每次启动该方法都会重启流
 * 一般使用Lifecycle.State.STARTED即可
 * @param collector FlowCollector<T>
 */
fun <T> Flow<T>.collectWithActivityAsState(
    activity: AppCompatActivity,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED, // 默认在STARTED以后进行collect
    collector: FlowCollector<T>
) {
    activity.lifecycleScope.launch {
        flowWithLifecycle(activity.lifecycle, minActiveState).collect(collector)
    }
}


/**
 * [SharedFlowData]数据常用类型，显示默认Toast
 * @receiver Flow<SharedFlowData> 默认用于Toast，exp：网络错误，显示msg
 * @param activity AppCompatActivity
 * @param onSuccess Function1<T, Unit>
 */
fun <T> Flow<SharedFlowData>.collectShowErrorToast(
    activity: AppCompatActivity,
    onSuccess: (T) -> Unit
) {
    // Only the failure handler is fixed here; T is cast unchecked in collect.
    this.collect(activity, { msg ->
        activity.showTextShortToast(msg)
    }, onSuccess)
}

/**
 * [SharedFlowData]数据常用类型
 * @receiver Flow<SharedFlowData> 默认用于Toast，exp：网络错误，显示msg
 * @param activity AppCompatActivity
 * @param onFailure Function1<String, Unit> 默认显示Toast
 * @param onSuccess Function1<T, Unit>
 *
 */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<SharedFlowData>.collect(
    activity: AppCompatActivity,
    onFailure: (msg: String) -> Unit = { msg -> activity.showTextShortToast(msg) },
    onSuccess: (T) -> Unit
) {
    // Unlike the functions above, this skips flowWithLifecycle, so it keeps collecting while
    // stopped until the activity is destroyed.
    activity.lifecycleScope.launch {
        // this@collect is needed because inside launch the receiver is the CoroutineScope.
        this@collect.collect { data ->
            when (data) {
                is SharedFlowData.Failure -> onFailure(data.message)
                is SharedFlowData.Success -> onSuccess(data.getPayloadData<T>())
            }
        }
    }
}
