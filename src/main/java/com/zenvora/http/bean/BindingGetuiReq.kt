/*
 * Serializable mutable request carrying client id, device details and app version, filled in by
 * callers.
 */
package com.zenvora.http.bean

import android.os.Build
import java.io.Serializable

class BindingGetuiReq : Serializable {
    var clientId: String? = null
    var imei: String? = null
    var deviceSystem: String = "android"
    var deviceSystemVersion: String? = null
    /**
     * Read from the platform when each instance is created.
     */
    var deviceModel: String = Build.MODEL
    var idfa: String = ""
    var appVersion: String? = null
}
