/*
 * Keeps a process-wide flag saying whether the current device is authorized, and builds routing
 * and permission checks on it. The flag starts false and is set either asynchronously from the
 * device-check webservice or from a supplied device list. hasUKeyPermission reads the flag only
 * when the UKEYLESS permission is absent, so it returns false until one of the two setters has
 * run.
 */
package com.norroro.authorize

import android.app.Activity
import androidx.fragment.app.Fragment
import com.norroro.authorize.webservice.AuthorizeWebservice
import com.norroro.authorize.webservice.UKeyMobileDevices
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.isSuccessful
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object AuthorizeRouter {

    /** 当前设备是否已授权 */
    private var mMyUKeyMobileDevices: Boolean = false

    /** 跳转授权页面 */
    fun toAuthorizationActivity(activity: Activity, requestCode: Int) {
        AuthorizeActivity.toAuthorizationActivity(activity, requestCode)
    }

    /** 跳转授权页面 */
    fun toAuthorizationActivity(fragment: Fragment, requestCode: Int) {
        AuthorizeActivity.toAuthorizationActivity(fragment, requestCode)
    }

    fun getMyUKeyMobileDevices(coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            val daResult = AuthorizeWebservice.getMobileDevicesCheck(getDeviceId())
            // Only a successful response changes the flag; a failed call keeps the previous value,
            // and a missing info body counts as not authorized.
            if (daResult.isSuccessful()) {
                val mobileDevicesCheck = daResult.info
                mMyUKeyMobileDevices = mobileDevicesCheck?.authorized ?: false
            }
        }
    }

    /** 判断是否有对应权限 */
    fun hasUKeyPermission(key: String): Boolean {
        return if (ToolsPermissionHelper.hasPermission("UKEYLESS")) {
            true
        } else {
            mMyUKeyMobileDevices
        }
    }

    /** 判断是否有UKEYLESS权限 */
    fun hasUKEYLESSPermission(): Boolean {
        return ToolsPermissionHelper.hasPermission("UKEYLESS")
    }

    internal fun isDebugMode(): Boolean {
        return false
    }

    /**  DeviceId */
    internal fun getDeviceId(): String {
        return RetrofitManager.deviceId
    }

    internal fun setMyUKeyMobileDevices(myUKeyMobileDevices: List<UKeyMobileDevices>) {
        // Matches each entry's deviceId against RetrofitManager's id, so an empty list, or one
        // without this device, sets the flag to false.
        mMyUKeyMobileDevices = myUKeyMobileDevices.any { it.deviceId == getDeviceId() }
    }
}
