/*
 * Shows either an intro web page or a tab bar with a kit list, depending on whether the current
 * user has any columnTextList entries. lazyload registers for login and logout events, sets up
 * both RecyclerViews and then builds the UI, and either event rebuilds it. Tabs come from
 * columnTextList, with an extra 全部 tab in front when there is more than one column. Picking a tab
 * marks it as selected and reloads the list filtered by that column, or unfiltered for 全部. The
 * results from getBBXKit replace the content adapter's list.
 */
package com.zenvora.qmx.bbx.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.KitTabTitle
import com.zenvora.http.bean.User
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.KitTabAdapter
import com.zenvora.qmx.bbx.adapter.KitTabTitleAdapter
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.qmx.user.getCurrentUser
import kotlinx.android.synthetic.main.fragment_kit_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KitTabFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_kit_tab

    override fun lazyload() {
        EventBus.getDefault().register(this)
        initRv()
        setUiShowAndTitle()
    }



    private val kitTabTitleAdapter by lazy {
        KitTabTitleAdapter()
    }
    private val kitTabAdapter by lazy {
        KitTabAdapter()
    }

    /**
     * 初始化Item
     */
    private fun initRv() {
        rv_kit_title.layoutManager = LinearLayoutManager(rv_kit_title.context, LinearLayoutManager.HORIZONTAL, false)
        rv_kit_title.adapter = kitTabTitleAdapter
        // The flags are set by comparing the clicked position with indexes in titles, so this
        // relies on the adapter rows being in the same order as titles.
        kitTabTitleAdapter.setOnItemClickListener { adapter, view, position ->
            titles.forEachIndexed { index, item ->
                item.select = index == position
            }
            (adapter.getItem(position) as KitTabTitle).apply {
                // The 全部 tab passes null, which leaves the column filter out of the request.
                if (title == "全部") {
                    getKitContent(null)
                } else
                    getKitContent(title)
            }
            kitTabTitleAdapter.notifyDataSetChanged()

        }

        rv_kit_content.layoutManager = LinearLayoutManager(rv_kit_content.context)
        rv_kit_content.adapter = kitTabAdapter
    }

    /**
     * setUiShowAndTitle rebuilds this list, and the click handler reads it.
     */
    private val titles = ArrayList<KitTabTitle>()


    /**
     * 设置数据
     */
    private fun setUiShowAndTitle() {
        // A missing user or a null list gives 0, so logged-out users see the web page.
        var size = User.getCurrentUser()?.columnTextList?.size ?: 0
        if (size == 0) {
            web_x5.show()
            rv_kit_title.gone()
            rv_kit_content.gone()
            val common = DataManager.commonConfig?.optJSONObject("common")
            // The fallback URL is used only when the common config or its common object is absent.
            when (val entUrl = common?.optString("kitsIntroUrl")) {
                null -> web_x5.loadUrl("https://www.baidu.com")
                else -> web_x5.loadUrl(entUrl)
            }
        } else {
            web_x5.gone()
            rv_kit_title.show()
            rv_kit_content.show()

            // Clearing first keeps a rebuild after login or logout from adding duplicate tabs.
            titles.clear()
            var currentUserListSize = User.getCurrentUser()?.columnTextList?.size ?: 0
            // 处理数据
            if (currentUserListSize > 1) {

                val title = KitTabTitle().apply {
                    isFirstItem = true
                    select = true
                    title = "全部"
                }

                titles.add(title)
            }
            User.getCurrentUser()?.columnTextList?.forEachIndexed { index, s ->
                val title =
                        KitTabTitle().apply {
                            select = false
                            title = s
                            var userListSize = User.getCurrentUser()?.columnTextList?.size ?: -1
                            // This flags the last column tab. For example, with two columns, index
                            // 1 gets isEndItem.
                            if (index == userListSize - 1)
                                isEndItem = true

                        }
                titles.add(title)


            }

            kitTabTitleAdapter.setList(titles)




            // The first load is unfiltered, which matches the preselected 全部 tab.
            getKitContent(null)


        }
    }

    private fun getKitContent(type: String?) {

        // The extra.columns key is added only for a specific column. A limit of 9999 asks for
        // every item in one page.
        var map = hashMapOf<String, String>().apply {
            type?.let {
                put("extra.columns", it)

            }
            put("limit", "9999")

        }

        // The request is bound to ON_DESTROY, so no result reaches the adapter after the fragment
        // is destroyed.
        RetrofitManager.model
                .getBBXKit(map).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribeBy {
                    kitTabAdapter.setList(it.info.list)
                }


    }

    /**
     * The tabs depend on the current user's columns, so a login rebuilds the whole view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        setUiShowAndTitle()
    }

    /**
     * After logout the user's column count is normally 0, which switches the view back to the web
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        setUiShowAndTitle()
    }


}
