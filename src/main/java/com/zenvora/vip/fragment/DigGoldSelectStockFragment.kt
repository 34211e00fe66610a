/*
 * Fills a three-section stock list from three requests to getDigGoldSelectStock, each with
 * pageSize 10: the first with no trade sign, the second with zlcmTradeSign "buy" and the third
 * with syktTradeSign "buy". The requests run one after another. Each success appends one inner
 * list to selectStockInfo, so index 0, 1 and 2 always match the tv_select_company,
 * tv_select_jetton and tv_select_buy_point tabs. The adapter gets the outer list when the chain
 * ends or fails. Tapping a tab scrolls to its section, and a scroll listener restyles two tabs
 * from the first visible position. isLoading stops overlapping chains, and every terminal callback
 * ends the pull-to-refresh animation.
 */
package com.zenvora.vip.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpannableStringUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseFragment
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.DigGoldSelectStockInfo
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R
import com.zenvora.vip.adapter.DigGoldSelectStockAdapter

class DigGoldSelectStockFragment : BaseFragment() {

    /**
     * Created in initRv and shared with the tab click handlers and the scroll listener, so it is
     * null until initRv runs.
     */
    private var linearLayoutManager: LinearLayoutManager? = null

    private val selectStockAdapter by lazy { DigGoldSelectStockAdapter() }
    /**
     * Outer index equals section index, in request order. The tab handlers check size before
     * scrolling, so a section that was never appended cannot be a target; with only the first
     * request done the size is 1, and the jetton and buy-point tabs do nothing.
     */
    private val selectStockInfo = arrayListOf<ArrayList<DigGoldSelectStockInfo>>()

    /** True while a request chain is running; a refresh asked for meanwhile is skipped. */
    private var isLoading = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_dig_gold_select_stock
    }

    /**
     * Every lookup uses !!, so this must run once the fragment's view exists. initRv must come
     * before the first load so the adapter and layout manager are attached.
     */
    override fun initView() {
        initRv()
        refreshUi()
        view?.findViewById<TextView>(R.id.tv_select_company)!!.setOnClickListener {
            if (selectStockInfo.size > 0) {
                view?.findViewById<RecyclerView>(R.id.rv_select_stock)!!.scrollToPosition(0)
                // The call aligns the section's top with the RecyclerView's top at offset 0, so
                // the tapped section becomes the first visible item that the scroll listener
                // reads.
                linearLayoutManager?.scrollToPositionWithOffset(0, 0)
            }
        }
        view?.findViewById<TextView>(R.id.tv_select_jetton)!!.setOnClickListener {
            if (selectStockInfo.size > 1) {
                view?.findViewById<RecyclerView>(R.id.rv_select_stock)!!.scrollToPosition(1)
                linearLayoutManager?.scrollToPositionWithOffset(1, 0)
            }
        }
        view?.findViewById<TextView>(R.id.tv_select_buy_point)!!.setOnClickListener {
            if (selectStockInfo.size > 2) {
                view?.findViewById<RecyclerView>(R.id.rv_select_stock)!!.scrollToPosition(2)
                linearLayoutManager?.scrollToPositionWithOffset(2, 0)
            }
        }
        // If a chain is already running, refreshUi returns at once. The running chain then calls
        // finishRefresh when it ends.
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)!!.setOnRefreshListener {
            refreshUi()
        }
    }

    /**
     * isLoading is cleared only by an onError in any of the three requests or by the last
     * request's success. A refresh that arrives before then is dropped, not queued.
     */
    fun refreshUi() {
        if (isLoading) return
        isLoading = true
        getGoodCompany()
    }

    private fun initRv() {
        linearLayoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.rv_select_stock)!!.layoutManager = linearLayoutManager
        view?.findViewById<RecyclerView>(R.id.rv_select_stock)!!.adapter = selectStockAdapter
        view?.findViewById<RecyclerView>(R.id.rv_select_stock)!!.overScrollMode = View.OVER_SCROLL_NEVER
        // The non-null manager is passed in, so the listener reads it without going back through
        // the nullable field.
        linearLayoutManager?.let {
            addRvOnScrollListener(
                it
            )
        }
    }


    private fun addRvOnScrollListener(linearLayoutManager: LinearLayoutManager) {
        view?.findViewById<RecyclerView>(R.id.rv_select_stock)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With no items this returns RecyclerView.NO_POSITION (-1), which falls to the
                // else branch and leaves both tabs unselected.
                val position = linearLayoutManager.findFirstVisibleItemPosition()
                // Styling adds up. At position 1 the jetton tab takes the bg_select_jetton look
                // and the buy-point tab stays unselected. At position 2 both take their selected
                // look. At 0 or any other value both revert. The company tab is never restyled
                // here.
                if (position == 1 || position == 2) {
                    view?.findViewById<TextView>(R.id.tv_select_jetton)!!.setBackgroundResource(R.drawable.bg_select_jetton)
                    view?.findViewById<TextView>(R.id.tv_select_jetton)!!.setTextColor(Color.parseColor("#70490E"))
                    if (position == 2) {
                        view?.findViewById<TextView>(R.id.tv_select_buy_point)!!.setBackgroundResource(R.drawable.bg_select_buy_point)
                        view?.findViewById<TextView>(R.id.tv_select_buy_point)!!.setTextColor(
                            Color.parseColor(
                                "#70490E"
                            )
                        )
                    } else {
                        view?.findViewById<TextView>(R.id.tv_select_buy_point)!!.setBackgroundResource(R.drawable.bg_no_select_buy_point)
                        view?.findViewById<TextView>(R.id.tv_select_buy_point)!!.setTextColor(
                            Color.parseColor(
                                "#707070"
                            )
                        )
                    }
                } else {
                    view?.findViewById<TextView>(R.id.tv_select_jetton)!!.setBackgroundResource(R.drawable.bg_no_select_jetton)
                    view?.findViewById<TextView>(R.id.tv_select_buy_point)!!.setBackgroundResource(R.drawable.bg_no_select_buy_point)
                    view?.findViewById<TextView>(R.id.tv_select_jetton)!!.setTextColor(Color.parseColor("#707070"))
                    view?.findViewById<TextView>(R.id.tv_select_buy_point)!!.setTextColor(
                        Color.parseColor(
                            "#707070"
                        )
                    )

                }
            }
        })
    }

    /**
     * The chain starts here by clearing the old sections, so a refresh rebuilds from empty. A null
     * or empty result still appends an empty inner list to keep index 0. On error, setEmptyPage
     * puts in three empty sections and the chain stops.
     */
    private fun getGoodCompany() {
        RetrofitManager.model.getDigGoldSelectStock(pageSize = 10).bindUntilEvent(
            this, Lifecycle.Event.ON_DESTROY
        )
            .filterApiError().subscribeBy(onError = {
                isLoading = false
                setEmptyPage()
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishRefresh()
            }, onNext = {
                selectStockInfo.clear()
                if (it.info.list.isNullOrEmpty()) {
                    // The placeholder keeps later sections at indexes 1 and 2 even when this one
                    // has no rows.
                    selectStockInfo.add(arrayListOf())
                } else {
                    selectStockInfo.add(it.info.list)
                }
                view?.findViewById<TextView>(R.id.tv_select_company)?.text =
                    SpannableStringUtils.Builder().append("1.选好公司(").append(
                        it.info.total.toString()
                    ).append(
                        ")"
                    ).create()
                getGoodJetton()
            })
    }

    /**
     * The second step appends index 1. If it fails, the adapter gets only the sections added so
     * far, which is one, and the third request never runs.
     */
    private fun getGoodJetton() {
        RetrofitManager.model.getDigGoldSelectStock(zlcmTradeSign = "buy", pageSize = 10)
            .bindUntilEvent(
                this, Lifecycle.Event.ON_DESTROY
            ).filterApiError().subscribeBy(onError = {
                isLoading = false
                selectStockAdapter.setList(selectStockInfo)
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishRefresh()
            }, onNext = {
                if (it.info.list.isNullOrEmpty()) {
                    selectStockInfo.add(arrayListOf())
                } else {
                    selectStockInfo.add(it.info.list)
                }
                view?.findViewById<TextView>(R.id.tv_select_jetton)?.text =
                    SpannableStringUtils.Builder().append("2.选好筹码(").append(
                        it.info.total.toString()
                    ).append(
                        ")"
                    ).create()
                getGoodBuyPoint()
            })
    }

    /**
     * The last step appends index 2 and passes all three sections to the adapter. Only then does
     * it clear isLoading and finish the refresh.
     */
    private fun getGoodBuyPoint() {
        RetrofitManager.model.getDigGoldSelectStock(syktTradeSign = "buy", pageSize = 10)
            .bindUntilEvent(
                this, Lifecycle.Event.ON_DESTROY
            ).filterApiError().subscribeBy(onError = {
                isLoading = false
                selectStockAdapter.setList(selectStockInfo)
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishRefresh()
            }, onNext = {
                if (it.info.list.isNullOrEmpty()) {
                    selectStockInfo.add(arrayListOf())
                } else {
                    selectStockInfo.add(it.info.list)
                }
                selectStockAdapter.setList(selectStockInfo)
                view?.findViewById<TextView>(R.id.tv_select_buy_point)?.text =
                    SpannableStringUtils.Builder().append("3.选好买点(").append(
                        it.info.total.toString()
                    ).append(
                        ")"
                    ).create()
                isLoading = false
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_view)?.finishRefresh()
            })
    }

    /**
     * Three separate empty lists give a size of 3, so every tab's size guard passes and the
     * adapter gets three empty sections.
     */
    private fun setEmptyPage() {
        selectStockInfo.clear()
        val list0 = arrayListOf<DigGoldSelectStockInfo>()
        val list1 = arrayListOf<DigGoldSelectStockInfo>()
        val list2 = arrayListOf<DigGoldSelectStockInfo>()
        selectStockInfo.add(list0)
        selectStockInfo.add(list1)
        selectStockInfo.add(list2)
        selectStockAdapter.setList(selectStockInfo)
    }
}
