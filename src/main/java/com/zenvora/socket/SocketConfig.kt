/*
 * Extends the socket Configuration with a lifecycle flag. Its builder creates a SocketConfig
 * instead of the base type, so build can return the result cast to SocketConfig.
 */
package com.zenvora.socket

import android.os.Build

import bizsocket.core.Configuration

import com.blankj.utilcode.util.LogUtils

class SocketConfig : Configuration() {
    var isLifecycle: Boolean = false

class QuoteConfigBuilder:Configuration.Builder() {
    override fun createEmptyConfiguration() {
        configuration = SocketConfig()
    }

    fun lifecycle(lifecycle: Boolean):QuoteConfigBuilder {
        // Turning the flag on below API 14 is refused with an error log, and the flag keeps its
        // previous value.
        if (lifecycle && Build.VERSION.SDK_INT < 14) {
            LogUtils.e(SocketConfig::class.java.simpleName, "Can not turn on lifecycle management automatically!")
            return this
        }
        (configuration as SocketConfig).isLifecycle = lifecycle
        return this
    }

    override fun build(): SocketConfig {
        return super.build() as SocketConfig
    }
    }
}
