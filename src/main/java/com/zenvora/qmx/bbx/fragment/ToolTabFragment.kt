/*
 * Shows a vertical list of tools fetched from the server, grouped by type name. Loading starts
 * from lazyload and runs again on every login or logout event received over EventBus. Each
 * response flattens the tools of all groups into shortCutDatas, flags where each type group begins
 * and ends, and hands the list to the adapter. Item clicks open the tool's detail by its key.
 */
package com.zenvora.qmx.bbx.fragment

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenvora.base.BaseFragment
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.ShortCutData
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.ToolTabAdapter
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import kotlinx.android.synthetic.main.fragment_tool_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ToolTabFragment : BaseFragment() {
    private val mAdapter by lazy { ToolTabAdapter() }

    override fun getLayoutId() = R.layout.fragment_tool_tab

    override fun initView() {
        // Registering here pairs with the unregister in onDestroyView, so login and logout events
        // stop arriving once the view and its list are gone.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    private fun getToolInfo() {
        // The subscription is bound to ON_DESTROY, so a response that arrives after the fragment
        // is destroyed is dropped and does not touch the list.
        RetrofitManager.model.queryIndexTools()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribeBy(onNext = {
                initRv()
                shortCutDatas.clear()
                for (data in it.info.list) {
                    // Groups with a null tools list add nothing. Clearing the list before this
                    // loop keeps a reload from appending duplicates.
                    data.tools?.forEach {
                        shortCutDatas.add(it)
                    }
                }
                // Mark the first and last entry of each type group
                shortCutDatas.forEachIndexed { i, data ->
                    when (i) {
                        0 -> {
                            data.isFirstItem = true
                        }
                        else -> {
                            // The flags compare only neighbouring entries, so entries of one type
                            // must be contiguous. For type names A, A, B, index 0 is first, index
                            // 1 is last, and index 2 is both first and last.
                            if (shortCutDatas[i].typeName != shortCutDatas[i - 1].typeName) {
                                data.isFirstItem = true
                            }
                        }
                    }
                    when (i) {
                        // A list with a single entry gets both flags, one from each check.
                        shortCutDatas.size - 1 -> {
                            data.isLastItem = true
                        }
                        else -> {
                            if (shortCutDatas[i].typeName != shortCutDatas[i + 1].typeName) {
                                data.isLastItem = true
                            }
                        }
                    }
                }
                mAdapter.setList(shortCutDatas)
            })
    }

    /**
     * The same list is reused across reloads and passed to the adapter after each one.
     */
    private val shortCutDatas = arrayListOf<ShortCutData>()

    /**
     * Runs on every successful response, so the layout manager, adapter and click listener are
     * attached again each time.
     */
    private fun initRv() {
        rv_tool_tab.layoutManager = LinearLayoutManager(context)
        rv_tool_tab.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as ShortCutData
            // A null toolKey is passed on as an empty string.
            ToolsPermissionHelper.gotoToolDetail(item.toolKey ?: "")
        }
    }

    override fun lazyload() {
        getToolInfo()
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        getToolInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        getToolInfo()
    }
}
