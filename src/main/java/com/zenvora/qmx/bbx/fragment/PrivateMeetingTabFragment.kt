/*
 * Loads the private course list from the network and shows it in a list; when the list comes back
 * empty, it hides the list and shows an intro page in the X5 web view instead. The request runs on
 * the first lazy load and again each time the fragment is shown. Its subscription is bound to
 * ON_DESTROY, so results stop arriving once the fragment is destroyed.
 */
package com.zenvora.qmx.bbx.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.PrivateMeetingTabAdapter

/**
 * @Purpose: 私密会议
 */
class PrivateMeetingTabFragment : BaseFragment() {

    private val mAdapter by lazy { PrivateMeetingTabAdapter() }


    override fun getLayoutId(): Int {
        return R.layout.fragment_private_meeting_tab
    }

    override fun lazyload() {
        setPrivateLivingInfo()
    }

    /**
     * Each call issues a fresh request, and both branches toggle the same two views, so that
     * afterwards one of the web view and the list is visible.
     */
    fun setPrivateLivingInfo() {
        RetrofitManager.model.getNewLivingCourse("private").bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy { courseInfo ->
                val list = courseInfo.info.list
                val size = list.size
                if (size > 0) {
                    requireView().findViewById<View>(R.id.web_x5).gone()
                    requireView().findViewById<View>(R.id.rv_private_meeting).show()
                    //存在私密会议
                    initRv()
                    // The adapter is attached by initRv just before this line, so the list appears
                    // on the first non-empty response; the attachment is redone on every non-empty
                    // load.
                    mAdapter.setList(list)
                } else {
                    requireView().findViewById<View>(R.id.web_x5).show()
                    requireView().findViewById<View>(R.id.rv_private_meeting).gone()
                    // The null-safe chain reaches the fixed fallback address below only when the
                    // config or its common object is null.
                    val url = DataManager.commonConfig?.optJSONObject("common")?.optString("privateLiveIntroUrl")

                    requireView().findViewById<X5WebView>(R.id.web_x5).loadUrl(url ?: "https://www.baidu.com")
                }
            }
    }

    private fun initRv() {
        val recycler = requireView().findViewById<RecyclerView>(R.id.rv_private_meeting)
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter


    }

    /**
     * This runs when a show or hide transaction toggles the fragment, and refetching on show keeps
     * the course list current.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            setPrivateLivingInfo()
        }
    }

}
