/*
 * Shows a class group's header inside a chat screen. The layout is inflated once at construction.
 * setInfo fills the title, the first fake user's name, an avatar strip and the member count, and
 * wires click listeners that open the notice and member dialogs. showNewTaskInfo reveals a
 * scrolling list of new study-plan titles. Each tap on the notice icon builds a fresh dialog and
 * replaces the stored one, so setNoticeInfo only reaches a dialog once the icon has been tapped.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.ClassShowInfo
import com.zenvora.http.bean.NewStudyPlanInfo
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.adapter.NewStudyTitleAdapter
import com.zenvora.qmx.classes.dialog.ClassMemberDialog
import com.zenvora.qmx.classes.dialog.ClassNoticeDialog

class ClassChatDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private var noticeDialog: ClassNoticeDialog? = null
    private var classMemberDialog: ClassMemberDialog? = null
    private var mContext = context
    init {
        inflate(context, R.layout.view_class_chat_detail,this)
    }
    fun setInfo(info: ClassShowInfo){
        findViewById<TextView>(R.id.tv_title).text = info.groupName
        // When fakeUserList is null or empty, tv_name is left untouched and keeps whatever the
        // layout or an earlier call put there.
        if ((info.fakeUserList?.size ?: 0) > 0) {
            findViewById<TextView>(R.id.tv_name).text = "班班：${info.fakeUserList?.get(0)?.fakeName}"
        }
        var userList = info.userList
        var avatarUrlList: ArrayList<String> = arrayListOf()
        // at most the first five avatars
        var i = 0
        // Only indices 0 to 4 are checked, and null avatar URLs are skipped, so a list whose third
        // entry lacks an avatar yields four images even if a sixth member has one.
        while (i < 5) {
            if (userList?.getOrNull(i)?.avatarUrl != null) avatarUrlList.add(userList?.getOrNull(i)?.avatarUrl!!)
            i++
        }
        findViewById<StudentHeadPortraitView>(R.id.view_student_head_portrait).setImageViews(avatarUrlList)
        findViewById<TextView>(R.id.tv_num).text = "等${userList?.size}位学员"

        findViewById<ImageView>(R.id.iv_notice)?.setOnClickListener {
            noticeDialog = ClassNoticeDialog(mContext)
            noticeDialog?.show()
        }

        findViewById<StudentHeadPortraitView>(R.id.view_student_head_portrait)?.setOnClickListener {
            classMemberDialog = ClassMemberDialog(mContext,info)
            classMemberDialog?.show()
        }




    }

    fun showNewTaskInfo( items: ArrayList<NewStudyPlanInfo>){
        findViewById<FrameLayout>(R.id.fl).show()
        findViewById<View>(R.id.view_split).gone()

        // A new adapter is created and attached on every call, so an earlier list is replaced
        // rather than appended to.
        val mAdapter = NewStudyTitleAdapter()
        findViewById<VerticalScrollLayout>(R.id.scroll_layout).setAdapter(mAdapter)
        mAdapter.setList(items)


    }

    fun setNoticeInfo(content:String,timestamp:Long){
        // Updates only the most recently created notice dialog; earlier instances keep their old
        // content.
        noticeDialog?.setInfo(content,timestamp)
    }

}
