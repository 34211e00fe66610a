/*
 * Builds the profile screen as one list: a header view, a footer view and rows for the current
 * user's active service levels, plus an ad picture in the header picked by user level. The
 * activity registers with EventBus on create, and login and logout events rebuild the header's
 * user info, the service rows and the ad. Server responses reach the header through nullable safe
 * calls.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseActivity
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.User
import com.zenvora.http.bean.UserLevel
import com.zenvora.profile.R
import com.zenvora.profile.adapter.MeAdapter
import com.zenvora.profile.widget.MeFooterView
import com.zenvora.profile.widget.MeHeaderView
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.isLogin
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeActivity : BaseActivity() {

    /**
     * Created lazily on its first use in initRv.
     */
    private val meAdapter by lazy { MeAdapter() }

    private var headView: MeHeaderView? = null

    private var footView: MeFooterView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_me)
        EventBus.getDefault().register(this)
        initRv()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_me).run {
            adapter = meAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Header and footer are created before getCurType starts the request, so the response
            // always finds headView set.
            initRvHeadView()
            initRvFootView()
            addMyService()
            getCurType()
        }
    }

    private fun initRvHeadView() {
        headView = MeHeaderView(this)
        headView?.let {
            meAdapter.addHeaderView(it)
        }
    }

    private fun initRvFootView() {
        footView = MeFooterView(this)
        footView?.let {
            meAdapter.addFooterView(it)
        }
    }

    /**
     * If there is no user or the user has no levels, one placeholder row with the "no data" text
     * is shown. Otherwise only levels whose state is "y" are kept; for states y, n, y that gives
     * two rows, and if none is "y" the list is empty with no placeholder.
     */
    private fun addMyService() {
        val servers = mutableListOf<UserLevel>()
        if (User.currentUser?.levels.isNullOrEmpty()) {
           servers.add(
                UserLevel(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    "无数据",
                    null,
                    null
                )
            )
        } else {
            User.currentUser?.levels?.forEach {
                if (it.state == "y") {
                    servers.add(it)
                }
            }
        }
        // setList replaces the rows, so repeated calls from login and logout events do not pile up
        // entries.
        meAdapter.setList(servers)
    }

    /**
     * A logged-in user whose level is "3" asks for "app_mine_service-3"; a logged-out user, or one
     * with a null or empty level, gets the plain key.
     */
    private fun getCurType() {
        var userType = User.currentUser?.userLevel
        if (User.isLogin && !userType.isNullOrEmpty()) {
            val positionType = "app_mine_service" + "-" + userType
            getGuidePicture(positionType)
        } else {
            getGuidePicture("app_mine_service")
        }
    }

    private fun getGuidePicture(type: String) {
        RetrofitManager.model.getAdPicture(type).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy {
                // Only the first ad in the list is used, and an empty list hides the ad area.
                if (it.info.list.size > 0) {
                    headView?.setAdContent(it.info.list[0].ad)
                } else {
                    headView?.adGone()
                }
            }
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(obj: LoginEvent?) {
        headView?.setUserInfo()
        addMyService()
        getCurType()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(obj: LogoutEvent?) {
        headView?.setUserInfo()
        addMyService()
        getCurType()
    }
}
