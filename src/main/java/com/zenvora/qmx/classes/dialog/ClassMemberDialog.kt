/*
 * Shows the class roster as a full-width sheet that slides in at the bottom of the screen.
 * onCreate builds a four-column student grid from info.userList. initHeadView then inflates a head
 * layout holding a second four-column grid, filled from info.fakeUserList, and a line with the
 * userList size, and passes that layout to the student adapter through addHeaderView. The dialog
 * itself reads info only in onCreate and initHeadView.
 */
package com.zenvora.qmx.classes.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseDialog
import com.zenvora.http.bean.ClassShowInfo
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.adapter.ClassStudentAdapter
import com.zenvora.qmx.classes.adapter.ClassTeacherAdapter

class ClassMemberDialog(context: Context, val info: ClassShowInfo) :
    BaseDialog(context) {
    private val mContext = context
    /**
     * Kept as a field so that initHeadView, which runs after onCreate creates the adapter, can
     * attach the head layout to it.
     */
    private var studentAdapter: ClassStudentAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.dialog_class_member
    }

    override fun setWindowParams() {
        window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.windowAnimations = R.style.bottom_in_out
            attributes.gravity = Gravity.BOTTOM
            // Writing the attributes back is what applies the size, animation and gravity changes
            // to the window.
            this.window?.attributes = attributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        studentAdapter = ClassStudentAdapter()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            this.dismiss()
        }
        findViewById<RecyclerView>(R.id.rv_student).layoutManager =
            GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_student).adapter = studentAdapter
        studentAdapter?.setList(info.userList)
        // Must run after the adapter is created; earlier, studentAdapter would still be null and
        // the head layout would never be attached.
        initHeadView()
    }

    private fun initHeadView() {
        val headView = layoutInflater.inflate(R.layout.layout_head_class_member, null, false)
        headView.findViewById<RecyclerView>(R.id.rv_teacher).apply {
            val tvNum = headView.findViewById<TextView>(R.id.tv_num)
            studentAdapter?.addHeaderView(headView)
            layoutManager = GridLayoutManager(mContext, 4, RecyclerView.VERTICAL, false)
            val adapter = ClassTeacherAdapter()
            this.adapter = adapter
            adapter.setList(info.fakeUserList)
            tvNum.text = "学员人数：${info.userList?.size}"
        }
    }

}
