/*
 * Maps a lesson's state string to a LiveState value, with any unlisted string mapping to Unknown.
 * It also masks chat nicknames, keeping the full name only for admin-type senders or the signed-in
 * user. getShowTitle returns its input unchanged.
 */
package com.dornevan.live

import com.zenvora.http.bean.Lesson
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

object LiveTools {

    fun getLiveState(lesson: Lesson): LiveState {
        return when (lesson.state) {
            "finish" -> LiveState.LiveFinish
            "live_replay" -> LiveState.LiveReplay
            "undone" -> LiveState.LiveUndone
            "private_wait" -> LiveState.PrivateWait
            "live_over" -> LiveState.LiveOver
            "live_wait" -> LiveState.LiveWait
            "live_being" -> LiveState.Living
            "live_close" -> LiveState.LiveClose
            else -> LiveState.Unknown
        }
    }

    /**
     * 昵称显示：管理员和当前用户显示全名，其他用户只显示首字
     */
    fun convertShowNickName(nickName: String?, type: String?, userId: String?): String {
        if (nickName.isNullOrEmpty()) {
            return "****"
        }
        if (type == "admin") {
            return nickName
        }
        if (userId.isNullOrEmpty()) {
            // Without a userId the sender cannot be matched to the current user, so the name is
            // masked, e.g. "Alice" becomes "A***".
            return nickName.substring(0, 1) + "***"
        }
        return if (UserService.get().userId == userId) {
            nickName
        } else {
            nickName.substring(0, 1) + "***"
        }
    }

    fun getShowTitle(title: String): String {
        return title
    }

}
