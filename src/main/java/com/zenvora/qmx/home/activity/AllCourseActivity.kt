/*
 * Shows the user's lesson packages as a vertical list and opens a course video screen when one is
 * tapped. onCreate inflates the layout and runs initView before getUserLesson, because the
 * response callback uses the load-state wrapper and adapter that initView sets up. A response with
 * an empty list switches the list area to its empty state; otherwise the adapter is filled and the
 * tap handler is installed.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ChildLessonPackage
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.AllCourseAdapter

class AllCourseActivity: BaseActivity() {
    /**
     * Null until initView registers the list container with LoadSir, which is why every use goes
     * through a safe call.
     */
    private var loadService: LoadService<Any>? = null
    private val mAdapter: AllCourseAdapter by lazy {
        AllCourseAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_course)
        initView()
        getUserLesson()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        val rvAllCourse = findViewById<RecyclerView>(R.id.rv_all_course).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
        // Registering on fl_list puts the empty and success states over the list area only, so the
        // title bar and its back button stay usable.
        loadService = LoadSir.getDefault().register(findViewById<FrameLayout>(R.id.fl_list))
    }

    private fun getUserLesson() {
        // The subscription is dropped at ON_DESTROY, so a late response never touches the views of
        // a destroyed activity.
        RetrofitManager.model.userChildLessonPackage("record", "public")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(onNext = {
                if (it.info.list.isEmpty()) {
                    loadService?.showEmpty()
                } else {
                    loadService?.showSuccess()
                    // Copies each package into a new ArrayList before it is handed to the adapter.
                    val lits = arrayListOf<ChildLessonPackage>()
                    it.info.list.forEach {
                            item -> lits.add(item)
                    }
                    mAdapter.setList(lits)
                    // The listener is installed only after data arrives, and a tap reads the
                    // package at that position back from the adapter.
                    mAdapter.setOnItemClickListener{adapter,view,position ->
                        val item = adapter.getItem(position) as ChildLessonPackage
                        // A null courseId is sent to the course screen as 0.
                        ARouter.getInstance().build("/class/video/course").withInt("courseId", item.courseId?:0).navigation()
                    }
                }
            })
    }
}
