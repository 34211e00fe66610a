/*
 * Kotlin extensions for RxJava streams of HTTP responses. filterApiError checks each emitted item
 * by its type and turns a non-success status into an ApiException error. The subscribeResp
 * variants run that filter, then hand the caller the response's info field. The subscribeBy
 * helpers only reorder callbacks and supply no-op defaults. bindUntilEvent ties disposal to an
 * Android lifecycle event when given a LifecycleOwner.
 */
package com.zenvora.http

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.json.JSONObject

fun Throwable.isApiExcetion(): Boolean = this is ApiException

/**
 * Default no-op callbacks
 */
private val onErrorStub: (Throwable) -> Unit = {}
private val onCompleteStub: () -> Unit = {}
/**
 * Typed on Any so one stub fits every onNext parameter, since a (Any) -> Unit is accepted where a
 * (T) -> Unit is expected.
 */
private val onNextStub: (Any) -> Unit = {}

fun <T : Any> Flowable<T>.subscribeBy(
    onError: ((Throwable) -> Unit) = onErrorStub,
    onComplete: (() -> Unit) = onCompleteStub,
    onNext: ((T) -> Unit) = onNextStub
): Disposable = subscribe(onNext, onError, onComplete)


fun <T : Any> Observable<T>.subscribeBy(
    onError: ((Throwable) -> Unit) = onErrorStub,
    onComplete: (() -> Unit) = onCompleteStub,
    onNext: ((T) -> Unit) = onNextStub
): Disposable = subscribe(onNext, onError, onComplete)


/**
 * 生成适配方法
 */
fun <
        INFO_TYPE,
        RESP_TYPE : HttpResp<out INFO_TYPE>> onNextAdapter(
    onNext: (INFO_TYPE) -> Unit
): (RESP_TYPE) -> Unit = { it: RESP_TYPE -> onNext(it.info) }

/**
 * Errors from filterApiError reach onError before onNext runs, and a passing response is handed on
 * as its info value.
 */
fun <T : Any> Observable<HttpResp<T>>.subscribeResp(
    onNext: (T) -> Unit = onNextStub,
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: (() -> Unit) = onCompleteStub
): Disposable = filterApiError().subscribe(
    onNextAdapter(onNext),
    onError,
    onComplete
)

fun <T : Any> Observable<HttpListResp<T>>.subscribeListResp(
    onNext: (List<T>) -> Unit = onNextStub,
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: (() -> Unit) = onCompleteStub
): Disposable = filterApiError().subscribe(
    onNextAdapter(onNext),
    onError,
    onComplete
)

fun <T : Any> Observable<HttpListInfoResp<T>>.subscribeListInfoResp(
    onNext: (ListInfo<T>) -> Unit = onNextStub,
    onError: (Throwable) -> Unit = onErrorStub,
    onComplete: (() -> Unit) = onCompleteStub
): Disposable = filterApiError().subscribe(
    onNextAdapter(onNext),
    onError,
    onComplete
)

fun <T : Any> Observable<T>.filterApiError(): Observable<T> {
    // Throwing inside doOnNext ends the stream with that exception through onError, so a failing
    // item is never delivered.
    return doOnNext { t ->
        if (t is HttpResp<*>) {
            // Only ret "0" and "412" pass; for example, ret "500" throws with the response's msg
            // and ret.
            if ("0" != t.ret && "412" != t.ret) {
                throw ApiException(t.msg, t.ret)
            }
        }
        if (t is XpushResp) {
            if (t.code == null || t.code != XpushResp.CODE_SUCCESS) {
                throw ApiException(t.msg, t.code?.toString())
            }
        }
        if (t is CodeResp) {
            if (t.code != "200") {
                throw ApiException(t.msg, t.code)
            }
        }
        if (t is BuryResp) {
            if (t.code != "SUCCESS") {
                throw ApiException(t.message, t.code)
            }
        }
        // A JSONObject with ret 412 throws here with info.message, so it never reaches the next
        // check; a missing ret reads as -1 and fails below.
        if (t is JSONObject) {
            if (t.optInt(
                    "ret",
                    -1
                ) == 412
            ) {
                throw ApiException(
                    t.optJSONObject("info")
                        ?.optString("message", "") ?: "",
                    t.optString("ret")
                )
            }
        }
        if (t is JSONObject) {
            if (t.optInt(
                    "ret",
                    -1
                ) != 0
            ) {
                throw ApiException(
                    t.optString("msg", ""),
                    t.optString("ret")
                )
            }
        }
    }
}

fun <T> Observable<T>.bindUntilEvent(
    owner: Any?,
    event: Lifecycle.Event
): Observable<T> {
    // Any other owner, including null, leaves the stream unbound, so the caller must dispose it.
    return if (owner is LifecycleOwner) {
        val provider =
            AndroidLifecycle.createLifecycleProvider(owner)
        this.compose(provider.bindUntilEvent(event))
    } else {
        this
    }
}
