/*
 * Adds RxJava helpers for socket responses: subscribing with named handlers that default to doing
 * nothing, turning non-zero response codes into ApiException errors, and ending a stream at a
 * lifecycle event of its owner.
 */
package com.zenvora.socket

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import com.zenvora.socket.util.ProtocolUtil

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * These are used for any handler that is left out. With the empty error handler, errors are
 * dropped silently instead of taking RxJava's unhandled-error path.
 */
private val onErrorStub: (Throwable) -> Unit = {}
private val onCompleteStub: () -> Unit = {}
private val onNextStub: (Any) -> Unit = {}

fun <T : Any> Flowable<T>.subscribeBy(
    onError: (error: Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onNext: (t: T) -> Unit = onNextStub
): Disposable = subscribe({ onNext(it) }, { onError(it) }, { onComplete() })

fun <T : Any> Observable<T>.subscribeBy(
    onError: (error: Throwable) -> Unit = onErrorStub,
    onComplete: () -> Unit = onCompleteStub,
    onNext: (t: T) -> Unit = onNextStub
): Disposable = subscribe({ onNext(it) }, { onError(it) }, { onComplete() })

fun <T : Any> Flowable<T>.filterApiError(): Flowable<T> = this.doOnNext {
    val resCode = ProtocolUtil.getResCode(it)
    val errMsg = ProtocolUtil.getErrorMsg(it)
    // Only the exact code "0" passes. Any other code, such as "1", throws, and RxJava turns the
    // throw into onError, which ends the stream.
    if (resCode != "0") {
        throw ApiException(errMsg, resCode)
    }
}

fun <T : Any> Observable<T>.filterApiError(): Observable<T> = this.doOnNext {
    val resCode = ProtocolUtil.getResCode(it)
    val errMsg = ProtocolUtil.getErrorMsg(it)
    if (resCode != "0") {
        throw ApiException(errMsg, resCode)
    }
}

fun <T> Observable<T>.bindUntilEvent(owner: Any?, event: Lifecycle.Event): Observable<T> {
    var observable = this
    // A null owner, or one that is not a LifecycleOwner, gets the stream back unbound.
    if (owner != null && owner is LifecycleOwner) {
        observable =
            observable.compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<T>(event))
    }
    return observable
}
