/*
 * Gives other code one entry point to the authorization screen, from either an activity or a
 * fragment, plus a check of the current user's Ukey permission.
 */
package com.norroro.authorization

import android.app.Activity
import androidx.fragment.app.Fragment
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

object AuthorizationRouter {

    fun toAuthorizationActivity(activity: Activity, requestCode: Int) {
        AuthorizationActivity.toAuthorizationActivity(activity, requestCode)
    }

    fun toAuthorizationActivity(fragment: Fragment, requestCode: Int) {
        AuthorizationActivity.toAuthorizationActivity(fragment, requestCode)
    }

    /**
     * 是否有Ukey权限
     */
    fun isUKeyPermission(): Boolean {
        // Reads the flag from the user service on every call.
        return UserService.get().isUSBKEYAPP()
    }
}
