/*
 * Tracks whether a STOMP login has succeeded and passes reconnect notifications to one
 * caller-supplied listener, both through the shared StompManager. login stores the token as a
 * connect header, sends a login event over the current connection and sets the flag from the
 * send's outcome on the main thread. logout only clears the flag locally and sends nothing.
 */
package com.zenvora.websocket

import com.blankj.utilcode.util.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import ua.naiksoftware.stomp.dto.StompHeader

object LoginStomp {

    private const val TAG = "LoginStomp"

    private var isLogin = false

    private var mOnReconnectListener: OnReconnectListener? = null

    fun logout() {
        isLogin = false
    }

    fun isLogin() = isLogin

    fun login(token: String) {
        LogUtils.d(TAG, "start login: ")
        // Later connects made by init send this header; the login message below does not carry it.
        // Each call replaces the X-Token entry.
        StompManager.addHeader(StompHeader("X-Token", token))

        val params = JSONObject()
        params.put("app", "qmx")
        params.put("event", "login")

        val info = JSONObject()
        info.put("token", token)

        params.put("info", info)
        StompManager.send("/api/login", params.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The flag follows only the completion of the send. A send made while disconnected
                // fails at once, so the flag stays false.
                isLogin = true
                LogUtils.d(TAG, "login success")
            }, {
                isLogin = false
                LogUtils.d(TAG, "login error >>  ${it?.message}")
            })
    }

    fun setOnReconnectListener(onReconnectListener: OnReconnectListener) {
        removeOnReconnectListener()
        // Each call registers a fresh wrapper, so StompManager's duplicate check never merges it
        // with an earlier one. Removing the previous wrapper first keeps at most one wrapper from
        // this object registered.
        val listener = OnReconnectListener {
            onReconnectListener.onReconnect()
        }
        StompManager.addOnReconnectListener(listener)
        mOnReconnectListener = listener
    }

    fun removeOnReconnectListener() {
        mOnReconnectListener?.let { StompManager.removeOnReconnectListener(it) }
    }
}
