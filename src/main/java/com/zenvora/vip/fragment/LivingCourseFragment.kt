/*
 * Fetches a course list when the fragment lazily loads and shows it in a RecyclerView wrapped by a
 * LoadSir container. The "type" argument picks the standard sent with the request: 0 sends "300"
 * and any other value sends "30". lazyload registers the load service on fl_list before it starts
 * the request, so the response callback can switch between success and empty states. The adapter
 * is built once and attached only after a non-empty result arrives.
 */
package com.zenvora.vip.fragment

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R
import com.zenvora.vip.adapter.LivingCourseAdapter

class LivingCourseFragment : BaseFragment() {
    private var loadService: LoadService<Any>? = null

    /**
     * A missing arguments bundle or "type" key gives 0, which selects the "300" standard.
     */
    private val type: Int by lazy {
        arguments?.getInt("type") ?: 0
    }

    private val mAdapter: LivingCourseAdapter by lazy {
        LivingCourseAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_living_course
    }

    override fun lazyload() {
        // This runs before getInfo, so loadService is already set when the response callback uses
        // it.
        loadService = LoadSir.getDefault().register(view?.findViewById(R.id.fl_list))

        if (type == 0) {
            getInfo("300")
        } else {
            getInfo("30")
        }
    }

    fun getInfo(standard: String) {
        RetrofitManager.model.getNewLivingCourse("private", standard)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeBy {
                // The response can arrive after the view is destroyed, and the view!! calls below
                // would then throw.
                if (view == null) return@subscribeBy
                if (it.info.list.size > 0) {
                    loadService?.showSuccess()
                    view!!.findViewById<View>(R.id.rv_living_course).show()
                    // This runs on every non-empty response and sets a new layout manager and the
                    // same adapter again.
                    initRv()
                    mAdapter.setList(it.info.list)
                } else {
                    loadService?.showEmpty()
                    view!!.findViewById<View>(R.id.rv_living_course).gone()
                }
            }
    }

    private fun initRv() {
        view!!.findViewById<RecyclerView>(R.id.rv_living_course).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

    }
}
