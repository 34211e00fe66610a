/*
 * Lists the user's lesson packages from the "record" query and opens the course video page for a
 * tapped item. lazyload registers for login and logout events, sets up the list, requests data,
 * and wraps fl_list in a LoadSir service that switches between the empty and success views. Each
 * login or logout repeats the request.
 */
package com.zenvora.qmx.bbx.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.ChildLessonPackage
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.ClassroomTabAdapter
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import kotlinx.android.synthetic.main.fragment_classroom_tab.*
import kotlinx.android.synthetic.main.fragment_classroom_tab.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *<pre>
 *     desc   : 我的课堂
 *</pre>
 */
class ClassroomTabFragment : BaseFragment() {

    /**
     * Created on first use and reused for every reload, so setList replaces its rows.
     */
    private val mAdapter : ClassroomTabAdapter by lazy { ClassroomTabAdapter() }
    /**
     * Set at the end of lazyload. While it is null, the ?. calls skip the status switch.
     */
    private var loadService: LoadService<Any>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_classroom_tab
    }



    override fun lazyload() {
        EventBus.getDefault().register(this)
        initRv()
        getUserLesson()
        loadService = LoadSir.getDefault().register(view?.fl_list)
    }

    private fun initRv(){
        with(rv_classroom_tab){
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
    }

    private fun getUserLesson(){
        // The subscription is disposed at ON_DESTROY, so a reply arriving after the fragment is
        // destroyed is not delivered.
        RetrofitManager.model
            .userChildLessonPackage("record")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy(){
                when{
                    // An empty list switches to the empty view without calling setList.
                    it.info.list.isEmpty() ->{
                        loadService?.showEmpty()
                    }
                    else ->{
                        loadService?.showSuccess()
                        ArrayList<ChildLessonPackage>().let {list ->
                            for (i in 0 until it.info.list.size){
                                list.add(it.info.list[i])
                            }
                            mAdapter.setList(list)
                            // Set again on every successful load, replacing the previous listener.
                            // A missing courseId is sent as 0.
                            mAdapter.setOnItemClickListener { adapter, _, position ->
                                val item = adapter.getItem(position) as ChildLessonPackage
                                ARouter.getInstance().build("/class/video/course").withInt("courseId",item.courseId?:0).navigation()
                            }
                        }
                    }
                }
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Both events reload the list, so the lessons follow the current account.
        getUserLesson()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        getUserLesson()
    }
}
