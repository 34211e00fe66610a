/*
 * Builds the class home from the login state in two steps: initView picks which blocks are
 * visible, and lazyload fetches the data for them. A signed-in user sees the header card at once.
 * The my-class block waits for getMyClass's reply, and the recent study plan waits for
 * getStudyPlan, which getMyClass starts only for some user levels. Anyone else gets the visitor
 * block, which getVirtualInfo fills. Each request is bound to ON_DESTROY and passes through
 * filterApiError before its reply reaches the views.
 */
package com.zenvora.qmx.classes

import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.User
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.classes.widget.ClassPageMyClassView
import com.zenvora.qmx.classes.widget.ClassTopView
import com.zenvora.qmx.classes.widget.RecentStudyPlanView
import com.zenvora.qmx.classes.widget.TouristShowView
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.isLogin

/**
 * Class home page (route /class/home). A signed-in user sees the header card, their class and the
 * recent study plan; anyone else sees the visitor page, whose buttons lead to the login screen.
 */
class ClassHomeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_class_home
    }

    override fun initView() {
        val root = requireView()
        val tourist = root.findViewById<TouristShowView>(R.id.view_tourist_show)
        val top = root.findViewById<ClassTopView>(R.id.view_class_top)
        val myClass = root.findViewById<ClassPageMyClassView>(R.id.view_my_class)
        // The plan block is hidden in both cases; only a non-empty plan list from getStudyPlan
        // shows it.
        root.findViewById<RecentStudyPlanView>(R.id.view_recent_study_plan).gone()
        if (User.isLogin) {
            tourist.gone()
            top.show()
            // The my-class block stays hidden until getMyClass has a reply to fill it.
            myClass.gone()
            top.setInfo()
        } else {
            top.gone()
            myClass.gone()
            tourist.show()
            // The which argument is ignored, so every item leads to the same login route.
            tourist.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // Both joining a class and the login prompt need a signed-in user first.
                    ARouter.getInstance().build("/user/login").navigation()
                }
            })
        }
    }

    /**
     * This uses the same User.isLogin test as initView, so each branch fetches data only for the
     * block that initView made visible.
     */
    override fun lazyload() {
        if (User.isLogin) {
            getMyClass()
        } else {
            getVirtualInfo()
        }
    }

    private fun getVirtualInfo() {
        RetrofitManager.model.getClassVirtual()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                requireView().findViewById<TouristShowView>(R.id.view_tourist_show).setVirtualInfo(it.info)
            }
    }

    private fun getMyClass() {
        // Without a current user or groupId, the request goes out with "-1".
        RetrofitManager.model.getClassShowInfo(User.currentUser?.groupId ?: "-1")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { info ->
                requireView().findViewById<ClassPageMyClassView>(R.id.view_my_class).apply { show() }.setMyClassInfo(info.info)
                // As in the class chat, only these three levels load a study plan, and only for
                // the first scheduler id.
                when (User.currentUser?.userLevel_2?.levelKey) {
                    "profession", "experience", "standard" -> {
                        // A null or empty id list starts no request, and the plan block stays
                        // hidden.
                        info.info.schedulerIds?.firstOrNull()?.let {
                            getStudyPlan(it)
                        }
                    }
                }
            }
    }

    private fun getStudyPlan(id: Int) {
        RetrofitManager.model.getNewStudyPlan(id)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { info ->
                val plans = info.info.list
                // An empty plan list leaves the block hidden, as initView set it.
                if (plans.isNotEmpty()) {
                    requireView().findViewById<RecentStudyPlanView>(R.id.view_recent_study_plan).apply {
                        show()
                        setStudyPlanInfo(plans)
                    }
                }
            }
    }
}
