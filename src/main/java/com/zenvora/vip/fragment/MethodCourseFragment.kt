/*
 * Fetches recorded lesson packages and lists them in a RecyclerView inside a LoadSir container.
 * Tapping a row opens the course video route with that package's course id. The "type" argument
 * picks the standard: 0 sends "300" and any other value sends "30". lazyload attaches the adapter
 * before it registers the load service and starts the request, so the response callback only fills
 * the list and switches between the empty and success states.
 */
package com.zenvora.vip.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.ChildLessonPackage
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R
import com.zenvora.vip.adapter.MethodCourseAdapter

//方法课程 fragment
class MethodCourseFragment : BaseFragment() {
    private var loadService: LoadService<Any>? = null

    /**
     * A missing arguments bundle or "type" key gives 0, which selects the "300" standard.
     */
    private val type: Int by lazy {
        arguments?.getInt("type") ?: 0
    }

    private val mAdapter: MethodCourseAdapter by lazy {
        MethodCourseAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_method_course
    }

    override fun lazyload() {
        // initRv reads view!!, so lazyload must run after the fragment's view exists.
        initRv()
        loadService = LoadSir.getDefault().register(view?.findViewById(R.id.fl_list))

        if (type == 0) {
            getMethodCourse("300")
        } else {
            getMethodCourse("30")
        }
    }

    private fun initRv() {
        view!!.findViewById<RecyclerView>(R.id.rv_method_course).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
    }

    private fun getMethodCourse(standard: String) {
        RetrofitManager.model.userChildLessonPackage("record", "private", standard)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                if (it.info.list.isEmpty()){
                    loadService?.showEmpty()
                }else{
                    loadService?.showSuccess()
                    // The entries are copied into a new ArrayList, so the adapter gets a list
                    // separate from the response's.
                    val newList = arrayListOf<ChildLessonPackage>()
                    for (index in 0 until it.info.list.size) {
                        newList.add(it.info.list[index])
                    }

                    mAdapter.setList(newList)
                    // The listener is set again on each non-empty response, and each new one
                    // replaces the last.
                    mAdapter.setOnItemClickListener { adapter, view, position ->
                        val clp = adapter.getItem(position) as ChildLessonPackage

                        // A null courseId is sent as 0.
                        ARouter.getInstance().build("/class/video/course")
                            .withInt("courseId", clp.courseId ?: 0).navigation()
                    }
                }
            }
    }
}
