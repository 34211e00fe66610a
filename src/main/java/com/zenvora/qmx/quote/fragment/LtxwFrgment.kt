/*
 * Shows the same category data in a RankListLoadMoreView that is fed by two adapters, with a
 * ScrollTabView to choose the category. A tab tap stores that tab's data string as category and
 * reloads, and a rank header tap on a BkRankTypeData entry also reloads. lazyload requests the
 * data and moves the view into an error, empty or success state, giving the same list to both
 * adapters. onDestroyView releases the rank view before the base class tears the view down.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.LtxwAdapter

class LtxwFrgment : BaseFragment() {

    private val mAdapter by lazy { LtxwAdapter() }
    private val mCategoryAdapter by lazy { CategoryNameListAdapter() }
    /**
     * Set from the rank header listener whenever the clicked object is a BkRankTypeData.
     */
    private var currentRankType: BkRankTypeData? = null
    private val rankList: ArrayList<String> by lazy {
        arrayListOf(
            "上榜后1天上涨概率",
            "上榜后2天上涨概率",
            "上榜后3天上涨概率",
            "上榜后5天上涨概率",
            "上榜后10天上涨概率"
        )
    }
    /**
     * Built again by initTab, and each entry's data string is the value sent as category.
     */
    private val tabEntity: ArrayList<ScrollTabEntity> by lazy { arrayListOf() }
    /**
     * Starts as "SHORTTERM", which matches tab index 0 selected in initTab.
     */
    private var category = "SHORTTERM"

    override fun getLayoutId(): Int {
        return R.layout.fragment_ltxw2
    }

    override fun initView() {
        // The tabs are set up before the rank list, so category is tied to the selected tab before
        // any reload.
        initTab()
        requireView().findViewById<RankListLoadMoreView>(R.id.rank_list_ltxw).apply {
            setAdapter(mAdapter, mCategoryAdapter)
            // Passes a fixed first label along with the five rankList titles as the header
            // columns.
            setTabRankData("营业部名称", rankList, true, null, false, false)
            setOnRankListListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // Clicks with any other object type are ignored and trigger no reload.
                    if (obj is BkRankTypeData) {
                        currentRankType = obj
                        lazyload()
                    }
                }

            })
        }
    }

    private fun initTab() {
        // Clearing first keeps a second call from adding the two tabs twice.
        tabEntity.clear()
        tabEntity.add(
            ScrollTabEntity("短线实力TOP10席位", "SHORTTERM")
        )
        tabEntity.add(
            ScrollTabEntity("波段实力TOP10席位", "BAND")
        )
        requireView().findViewById<ScrollTabView>(R.id.tab_ltxw).run {
            setTabEntiy(tabEntity)
            setCurrentIndex(0)
            setOnItemClickListener { position, scrollTabEntity ->
                category = scrollTabEntity.data
                lazyload()
            }
        }
    }

    override fun lazyload() {
        RetrofitManager.model
            .getLTXWTop10Info(category)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    view?.findViewById<RankListLoadMoreView>(R.id.rank_list_ltxw)
                        ?.showError()
                },
                onNext = {
                    view?.findViewById<RankListLoadMoreView>(R.id.rank_list_ltxw)
                        ?.also { rankView ->
                            rankView.showSuccess()

                            it.info.let {
                                // A null or empty info list shows the empty state and leaves both
                                // adapters unchanged.
                                if (it.isNullOrEmpty()) {
                                    rankView.showEmpty()
                                } else {
                                    // Both adapters get the same list, so their rows stay in step.
                                    mAdapter.setList(it)
                                    mCategoryAdapter.setList(it)
                                    rankView.setRefreshState(3)
                                }
                            }
                        }
                }
            )
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView so that the rank view can still be found and
        // released.
        view?.findViewById<RankListLoadMoreView>(R.id.rank_list_ltxw)?.destory()
        super.onDestroyView()
    }

}
