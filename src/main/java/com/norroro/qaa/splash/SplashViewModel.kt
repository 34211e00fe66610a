/*
 * Fetches the user's public entry point and passes its url to onSuccessful. It calls onFailure
 * when the call is unsuccessful or returns no entry. With no LifecycleOwner, the request runs
 * inside runBlocking and blocks the caller's thread until it ends. With an owner, the request runs
 * in that owner's lifecycleScope and the method returns at once. Either way, at most one of the
 * two callbacks runs per call.
 */
package com.norroro.qaa.splash

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.norroro.qaa.webservice.QuickAccessAreaWebservice
import com.zenvora.common.DataManager
import com.zenvora.http.isSuccessful
import java.util.concurrent.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SplashViewModel {
    fun toMain(lifecycleOwner: LifecycleOwner?,
               onSuccessful: (String) -> Unit,
               onFailure: () -> Unit
    ) {
        if (lifecycleOwner == null) {
            // This is set before each callback, so that a later exception, including one thrown by
            // the callback itself, does not add a second onFailure.
            var callbackCalled = false
            try {
                runBlocking {
                    val getMainPathHttpResponse =
                        QuickAccessAreaWebservice.getUserPublicEntrypoint(DataManager.isCheckVersion)
                    if (getMainPathHttpResponse.isSuccessful()) {
                        val userPublicEntrypoint = getMainPathHttpResponse.info
                        if (userPublicEntrypoint != null) { // 入口地址不为空
                            callbackCalled = true
                            onSuccessful(userPublicEntrypoint.url)
                        } else { // 入口地址空
                            callbackCalled = true
                            onFailure()
                        }
                    } else { // 接口调不通...
                        getMainPathHttpResponse.msg
                        callbackCalled = true
                        onFailure()
                    }
                    // Cancelling the runBlocking scope makes runBlocking end by throwing
                    // CancellationException, which the catch below swallows.
                    this.cancel()
                }
            } catch (e: Exception) {
                // On the JVM, kotlinx's CancellationException is this same class, so the cancel
                // above lands here and no callback runs again.
                if (e is CancellationException) {
                } else {
                    // Any other exception, such as the request itself throwing, reports onFailure
                    // only if no callback has run yet.
                    if (!callbackCalled) {
                        onFailure()
                    }
                }
            }
        } else {
            // The request is bound to the owner's lifecycle: if the owner is destroyed first, the
            // coroutine is cancelled and neither callback may run.
            lifecycleOwner.lifecycleScope.launch {
                val getMainPathHttpResponse =
                    QuickAccessAreaWebservice.getUserPublicEntrypoint(DataManager.isCheckVersion)
                if (getMainPathHttpResponse.isSuccessful()) {
                    val userPublicEntrypoint = getMainPathHttpResponse.info
                    if (userPublicEntrypoint != null) { // 入口地址不为空
                        onSuccessful(userPublicEntrypoint.url)
                    } else { // 入口地址空
                        onFailure()
                    }
                } else { // 接口调不通...
                    getMainPathHttpResponse.msg
                    onFailure()
                }
            }
        }

    }

}
