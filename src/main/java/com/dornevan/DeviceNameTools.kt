/*
 * Returns the Bluetooth name from secure settings, cached after the first non-empty read; when it
 * is empty, Build.DEVICE is returned uncached, so later calls read the setting again.
 */
package com.dornevan

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

object DeviceNameTools {

    private var mDeviceName: String = ""

    fun getDeviceName(context: Context): String {
        if (mDeviceName.isNotEmpty()) {
            return mDeviceName
        }
        return run {
            val name = Settings.Secure.getString(context.contentResolver, "bluetooth_name")
            when {
                TextUtils.isEmpty(name) -> Build.DEVICE
                else -> name.apply { mDeviceName = this }
            }
        }
    }

}
