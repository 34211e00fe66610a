/*
 * Routes the user from classroom lists to course pages and live rooms, using either ARouter path
 * strings or LiveService. toCourseDetails first passes the permission gate in
 * checkPermissionAndPassword and then picks a target by lesson state. toClassroomDetailsActivity
 * picks its target by show mode instead. Long ids are narrowed with toInt before they go into
 * route extras or LiveService calls.
 */
package com.norroro.classroom

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.alert.NewAlertDialog
import com.norroro.classroom.classroom.details.ClassroomDetailsActivity
import com.zenvora.common.BuryService
import com.zenvora.http.LiveService
import com.zenvora.http.bean.LessonBury

object ClassroomRouterImpl {

    const val MAIN_TYPE_CLASSROOM = 1
    const val MAIN_TYPE_PREVIOUS_PERIOD = 2

    fun createMainFragment(mainType: Int = MAIN_TYPE_CLASSROOM): Fragment {
        return ClassroomMainFragment.newInstance()
    }

    fun toCourseDetailActivity(courseId: Long, lessonId: Long) {
        // Both ids are sent as Int extras, so the receiving page must read them under these keys
        // as Int.
        ARouter.getInstance().build("/class/course/detail")
            .withInt("lessonId", lessonId.toInt())
            .withInt("courseId", courseId.toInt())
            .navigation()
    }

    fun gotoLiveRoom(
        location: String,
        courseId: Long,
        lessonId: Long,
        isReplay: Boolean = false
    ) {
        // Only replays are recorded with BuryService and routed by path. On that route lessonId
        // travels as a String while courseId stays an Int. Live entries are handed to LiveService
        // instead.
        if (isReplay) {
            BuryService.bury(location, LessonBury(courseId.toString(), lessonId.toString()))
            ARouter.getInstance().build("/class/living")
                .withInt("courseId", courseId.toInt())
                .withString("lessonId", lessonId.toString())
                .withBoolean("isReplay", true)
                .navigation()
        } else {
            LiveService.get().gotoLiveRoom(location, courseId.toInt(), lessonId.toInt())
        }
    }

    fun toClassroomDetailsActivity(
        context: Context,
        location: String,
        showMode: String?,
        courseId: Long,
        lessonId: Long
    ) {
        // The literal comes first, so a null showMode compares false and falls to the live-room
        // branch.
        if ("plain-live" == showMode) {
            // 图文
            ClassroomDetailsActivity.toClassroomDetailsActivity(context, courseId)
        } else {
            // 直播 和 回放
            gotoLiveRoom(location, courseId, lessonId, false)
        }
    }

    /**
     * 视频，直播，图文的跳转
     */
    fun toCourseDetails(
        context: Context,
        location: String,
        courseId: Long,
        lessonId: Long,
        showMode: String?,
        lessonState: String?,
        hasPermission: Boolean,
        needPassword: Boolean,
        password: String?
    ) {
        checkPermissionAndPassword(context, hasPermission, needPassword, password) {
            // Only "live_wait" opens the details path, which branches again on showMode. Every
            // other state, including null, goes straight to the live room as non-replay.
            when(lessonState) {
                "live_wait" -> {
                    toClassroomDetailsActivity(context, location, showMode, courseId, lessonId)
                }
                "live_replay","live_being" -> {
                    gotoLiveRoom(location, courseId, lessonId, isReplay = false)
                }
                else -> {
                    gotoLiveRoom(location, courseId, lessonId, isReplay = false)
                }
            }
        }
    }

    /**
     * 检查权限
     */
    fun checkPermissionAndPassword(
        context: Context,
        hasPermission: Boolean,
        needPassword: Boolean,
        password: String?,
        passPassword: () -> Unit
    ) {
        // Without permission a dialog is shown and the callback never runs. The dialog's left
        // button dials through LiveService and then dismisses. With permission the callback runs
        // at once.
        if (!hasPermission) {
            // 无权限
            NewAlertDialog.Builder(context).apply {
                setTitle("提示")
                setMessage(R.string.no_live_permission)
                setLeftButton("联系服务专员") { dialog ->
                    LiveService.get().dialPrivatePhone()
                    dialog.dismiss()
                }
                setRightButton(R.string.i_known)
            }.show()
        } else {
            passPassword()
        }
    }

    /**
     * Unlike the other path routes, this one navigates with the given context.
     */
    fun toCourseListActivity(context: Context) {
        ARouter.getInstance().build("/course/list").navigation(context)
    }


}
