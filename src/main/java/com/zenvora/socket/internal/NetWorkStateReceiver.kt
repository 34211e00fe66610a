/*
 * Listens for Wi-Fi and connectivity broadcasts and, when the device is online but the
 * QuoteProvider socket is not connected, asks the provider to reconnect if its reconnection
 * manager reports that a reconnect is needed. The companion object holds a single shared receiver
 * instance, so registration happens once until unregisterReceiver clears it.
 */
package com.zenvora.socket.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.util.Log
import com.blankj.utilcode.util.NetworkUtils
import com.zenvora.socket.QuoteProvider

/**
 * 网络状态监听
 */
class NetWorkStateReceiver : BroadcastReceiver() {

    private val TAG = NetWorkStateReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent?) {
        Log.d(TAG, "Network Connected")
        // The listed actions fire on every network change, including drops, so this only acts when
        // the device is online and the provider reports itself disconnected.
        if (NetworkUtils.isConnected() && !QuoteProvider.getInstance().isConnected) {
            val reconnectionManager =
                QuoteProvider.getInstance().socketConnection.reconnectionManager
            // The manager's flag decides, so a network change alone never forces a reconnect.
            if (reconnectionManager != null && reconnectionManager.isNeedRecnect) {
                Log.d(TAG, "reconnect from NetWorkStateReceiver")
                QuoteProvider.getInstance().doReconnect()
            }
        }
    }

    companion object {
        private var mNetWorkStateReceiver: NetWorkStateReceiver? = null

        fun registerReceiver(context: Context) {
            // Repeat calls do nothing while a receiver is held, which avoids double registration.
            if (mNetWorkStateReceiver != null) {
                return
            }
            val receiver = NetWorkStateReceiver()
            val filter = IntentFilter()
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(receiver, filter)
            mNetWorkStateReceiver = receiver
        }

        fun unregisterReceiver(context: Context) {
            val receiver = mNetWorkStateReceiver
            if (receiver != null) {
                context.unregisterReceiver(receiver)
                // Clearing the reference lets a later registerReceiver register again.
                mNetWorkStateReceiver = null
            }
        }
    }
}
