/*
 * Turns a SubscriptionData result into feedback for the user. It shows a big toast for the
 * outcome, and after any follow attempt it runs a delayed notification-permission check.
 */
package com.norroro.classroom.classroom.details

import android.content.Context
import com.dornevan.toast.QMXBigToast
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.NotificationTools

/**
 * 订阅课程的帮助类, 处理订阅状态展示 和 系统通知
 */
object SubscribedCourseHelper {

    /**
     * A successful unsubscribe falls through both branches and shows nothing.
     */
    fun showSubscribedCourse(context: Context, subscriptionLiveData: SubscriptionData) {
        if (subscriptionLiveData.isSuccessful) {
            if (subscriptionLiveData.subscribedOrUnsubscribed) {
                QMXBigToast.showSuccessfulToast(
                    context,
                    "订阅成功\n开播将提醒您观看"
                )
                // This runs 2500 ms later through HandlerHelper, so the permission check comes
                // after the toast appears. A failed follow schedules the same check.
                HandlerHelper.postDelayed(2500) {
                    NotificationTools.checkAndShowPermissionDialog(context)
                }
            }
        } else {
            if (subscriptionLiveData.subscribedOrUnsubscribed) {
                QMXBigToast.showFailureToast(
                    context,
                    "订阅失败\n请稍候再试"
                )
                HandlerHelper.postDelayed(2500) {
                    NotificationTools.checkAndShowPermissionDialog(context)
                }
            } else {
                // A failed unsubscribe shows only this toast and runs no permission check.
                QMXBigToast.showFailureToast(
                    context,
                    "订阅取消失败\n请稍候再试"
                )
            }
        }
    }
}
