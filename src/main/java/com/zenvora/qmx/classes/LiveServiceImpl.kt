/*
 * Implements LiveService by fetching a service contact's phone number into the shared phone field
 * and gating the live room on a permission flag. With permission, gotoLiveRoom records a tracking
 * event and routes to the live page. Without it, a dialog offers to dial that number. The phone
 * field starts empty and is filled only once the asynchronous request in getCustomerInfo delivers
 * a response.
 */
package com.zenvora.qmx.classes

import android.content.Context
import android.view.Gravity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PhoneUtils
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.modifyPhone
import com.zenvora.common.BuryService
import com.zenvora.design.AlertDialog
import com.zenvora.http.LiveService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.LessonBury

class LiveServiceImpl : LiveService {

    /**
     * 服务专员电话号码
     */
    private var phone = ""

    override fun init(context: Context?) {
        getCustomerInfo()
    }

    /**
     * Returns an empty string until the request started by init has delivered a number.
     */
    override val privatePhone: String get() = phone

    override fun gotoLiveRoom(location: String, courseId: Int, lessonId: Int, hasPermission: Boolean) {
        if (hasPermission) {
            BuryService.bury(location, LessonBury(courseId.toString(), lessonId.toString()))
        } else {
            showLivePermissionDialog()
            return
        }

        // courseId goes as an int extra while lessonId is turned into a string, so lesson 12
        // arrives as "12".
        ARouter.getInstance()
            .build("/class/living")
            .withInt("courseId", courseId)
            .withString("lessonId", lessonId.toString())
            .navigation()
    }

    override fun dialPrivatePhone() = PhoneUtils.dial(phone)

    /**
     * 获取服务专员
     */
    private fun getCustomerInfo() {
        // A null phone in the response is stored as an empty string.
        RetrofitManager.model.getCostomerInfo("private").filterApiError()
            .subscribeBy { resp -> phone = resp.info.phone?.modifyPhone() ?: "" }
    }

    /**
     * 显示无直播权限弹窗
     */
    private fun showLivePermissionDialog() {
        // With no top activity, neither the dialog nor the refetch happens.
        val act = ActivityManager.getTopActivity()?:return

        // The refetch is asynchronous and the dialog opens at once, so the call button dials
        // whatever phone holds when tapped.
        if (phone.isEmpty()) {
            getCustomerInfo()
        }

        AlertDialog.Builder(act)
            .setTitle(act.getString(R.string.notice))
            .setMessage(act.getString(R.string.no_live_permission))
            .setMessageStyle(Gravity.START, 15f, R.color.ds_nature)
            .setCancelable(false)
            .setPositiveButton("致电服务专员") { dialog, _ ->
                dialPrivatePhone()
                dialog.dismiss()
            }
            .setNegativeButton(act.getString(R.string.i_known)) { dialog, _ ->
                dialog.dismiss()
            }.create().show()
    }
}
