/*
 * Picks a toast from the subscription result: a success toast only for a successful subscribe,
 * failure toasts for a failed subscribe or unsubscribe, and nothing for a successful unsubscribe.
 * After any subscribe attempt, whether it succeeded or failed, the notification permission check
 * runs 2.5 s later.
 */
package com.dornevan.live

import android.content.Context
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.NotificationTools

object SubscribedCourseHelper {

    /**
     * 显示订阅课程后的提示
     */
    fun showSubscribedCourse(context: Context, subscriptionLiveData: SubscriptionLiveData) {
        if (subscriptionLiveData.isSuccessful) {
            if (subscriptionLiveData.subscribedOrUnsubscribed) {
                BigToast.showSuccessfulToast(context, "订阅成功\n开播将提醒您观看")
                HandlerHelper.postDelayed(2500) {
                    NotificationTools.checkAndShowPermissionDialog(context)
                }
            }
        } else {
            if (subscriptionLiveData.subscribedOrUnsubscribed) {
                BigToast.showFailureToast(context, "订阅失败\n请稍候再试")
                HandlerHelper.postDelayed(2500) {
                    NotificationTools.checkAndShowPermissionDialog(context)
                }
            } else {
                BigToast.showFailureToast(context, "订阅取消失败\n请稍候再试")
            }
        }
    }

}
