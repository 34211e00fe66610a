/*
 * Declares IM operations; login and initIm need a Context, and imSetting takes four nullable
 * notification settings.
 */
package com.dornevan.router

import android.content.Context

interface ImRouter {

    fun login(context: Context)

    fun logout()

    fun initIm(context: Context)

    fun imSetting(
        notificationOffline: String?, notificationOnline: String?,
        notificationAudio: String?, notificationShake: String?
    )

    //是否在IM主页面
    fun setIsInImPage(isInImPage: Boolean)

}
