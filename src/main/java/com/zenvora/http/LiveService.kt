/*
 * A live-room service obtained through ARouter. get() navigates to the /live/service route and
 * casts the result, so the cast fails unless a LiveService is registered there.
 */
package com.zenvora.http

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

interface LiveService: IProvider {
    companion object {
        fun get(): LiveService {
            return ARouter.getInstance().build("/live/service").navigation() as LiveService
        }
    }

    val privatePhone: String

    fun dialPrivatePhone()

    fun gotoLiveRoom(location: String, courseId: Int, lessonId: Int, hasPermission: Boolean = true)
}
