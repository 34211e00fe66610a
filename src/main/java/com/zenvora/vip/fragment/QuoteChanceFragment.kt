/*
 * Loads a portfolio's issues (periods), shows the first three as tabs and any others in a
 * two-column grid behind a toggle, and reloads three content panels whenever a period is picked.
 * Every pick writes the period's issueId into the host activity's currentPeriodId before calling
 * refresh(), because each panel request reads that id when it is made. Tab taps only act once
 * getIssueIds() has filled the issues list. All requests are bound to stop at ON_DESTROY.
 */
package com.zenvora.vip.fragment

import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.http.subscribeBy
import com.zenvora.vip.R
import com.zenvora.vip.activity.NewQuoteChanceActivity
import com.zenvora.vip.adapter.QuoteChanceIssueAdapter
import kotlinx.android.synthetic.main.fragment_quote_chance.*

class QuoteChanceFragment : BaseFragment() {

    override fun getLayoutId() = com.zenvora.vip.R.layout.fragment_quote_chance

    // Read lazily from the "data" argument on first use, which is the first request made from
    // getIssueIds().
    private val portfolioId: Int by lazy {
        arguments?.getSerializable("data") as Int
    }

    // Host activity, taken from the context in initView(); it holds currentPeriodId, which all
    // three panel requests read.
    private var activity: NewQuoteChanceActivity? = null

    private val issueAdapter by lazy { QuoteChanceIssueAdapter() }

    // Server order is kept: indexes 0 to 2 back the three tabs, and index 3 onward feeds the grid
    // adapter.
    private val issues = ArrayList<PortfolioIssue>()

    // 0 没打开 1 打开
    private var curPeriodDialogType = 0

    override fun initView() {
        activity = context as NewQuoteChanceActivity?
        title_view.setOnBackClickListener {
            activity?.onBackPressed()
        }

        // Opens or closes the grid card and keeps curPeriodDialogType in step with it.
        ll_more.setOnClickListener {
            if (curPeriodDialogType == 0) {
                curPeriodDialogType = 1
                card_view.show()
            } else {
                curPeriodDialogType = 0
                card_view.gone()
            }
        }

        // The size checks here and in the next two listeners make a tap do nothing before loading
        // or when that tab has no issue.
        tv_periods1.setOnClickListener {
            if (issues.isNotEmpty()) {
                activity?.currentPeriodId = issues[0].issueId
                refresh()
                setPeriodTextColor(tv_periods1, tv_periods2, tv_periods3)
            }
        }

        tv_periods2.setOnClickListener {
            if (issues.size > 1) {
                activity?.currentPeriodId = issues[1].issueId
                refresh()
                setPeriodTextColor(tv_periods2, tv_periods1, tv_periods3)
            }
        }

        tv_periods3.setOnClickListener {
            if (issues.size > 2) {
                activity?.currentPeriodId = issues[2].issueId
                refresh()
                setPeriodTextColor(tv_periods3, tv_periods1, tv_periods2)
            }
        }

        // A grid pick closes the card before reloading, so the panels show the chosen period with
        // the grid hidden.
        issueAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val issue = obj as PortfolioIssue
                activity?.currentPeriodId = issue.issueId
                curPeriodDialogType = 0
                card_view.gone()
                refresh()
                // Passing true leaves all three tabs grey, since the selected period is in the
                // grid, not a tab.
                setPeriodTextColor(tv_periods2, tv_periods1, tv_periods3, true)
            }
        })

        initIssueRv()

        getIssueIds()
    }

    private fun initIssueRv() {
        with(rv_issue) {
            layoutManager = GridLayoutManager(context, 2)
            adapter = issueAdapter
        }
    }

    // Example: with 5 issues, the tabs show issues 0, 1 and 2, ll_more is shown and the grid gets
    // issues 3 and 4. With 2 issues, tab 3 and ll_more are hidden. An empty list changes nothing
    // on screen.
    private fun getIssueIds() {
        RetrofitManager.model.getPortfolioIssue(portfolioId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                issues.clear()
                issues.addAll(it.info)
                if (issues.isNotEmpty()) {
                    activity?.currentPeriodId = issues[0].issueId
                    activity?.buryCurPage()
                    tv_periods1.text = issues[0].issueName
                    // The update time comes from the first issue only and is not changed when
                    // another period is picked.
                    view_current_period.setUpdateTime(issues[0].adjustTime)
                    refresh()
                    if (issues.size >= 2) {
                        tv_periods2.text = issues[1].issueName
                        if (issues.size >= 3) {
                            tv_periods3.text = issues[2].issueName
                            if (issues.size > 3) {
                                ll_more.show()
                                // subList is a view over issues; issues.clear() on a later load
                                // also affects it until setList runs again.
                                issueAdapter.setList(issues.subList(3, issues.size))
                            } else {
                                ll_more.hide()
                            }
                        } else {
                            tv_periods3.hide()
                            ll_more.hide()
                        }
                    } else {
                        tv_periods2.hide()
                        tv_periods3.hide()
                        ll_more.hide()
                    }

                }
            })
    }

    // tv1 is the tapped tab and is shown red unless isRvSelect is set; tv2 and tv3 always turn
    // grey.
    private fun setPeriodTextColor(
        tv1: TextView,
        tv2: TextView,
        tv3: TextView,
        isRvSelect: Boolean = false
    ) {
        if (isRvSelect) {
            tv1.setTextColor(Color.parseColor("#707070"))
            tv1.setBackgroundResource(R.drawable.bg_quote_chance_gray1)
        } else {
            tv1.setTextColor(Color.parseColor("#E6353A"))
            tv1.setBackgroundResource(R.drawable.bg_quote_chance_red)
        }

        tv2.setTextColor(Color.parseColor("#707070"))
        tv2.setBackgroundResource(R.drawable.bg_quote_chance_gray1)

        tv3.setTextColor(Color.parseColor("#707070"))
        tv3.setBackgroundResource(R.drawable.bg_quote_chance_gray1)

        // Rebinds the grid items so they are redrawn after the selection changes.
        issueAdapter.notifyDataSetChanged()
    }

    // Releases any playing video before the panels reload, then starts three independent requests
    // that all use the current period id.
    private fun refresh() {
        activity?.buryCurPage()
        GSYVideoManager.releaseAllVideos()
        getQuoteChance()
        getChanceRead()
        getChanceTrace()
    }

    // 当期报价机会
    private fun getQuoteChance() {
        // No onError handler is passed here, unlike the two panels below, so nothing is cleared on
        // failure.
        RetrofitManager.model.getHoldPositionById(portfolioId, activity?.currentPeriodId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                view_current_period.setQuoteChance(it.info)
            })
    }

    // 报价解密
    private fun getChanceRead() {
        // Passing null on error lets the panel reset instead of keeping the previous period's
        // list.
        RetrofitManager.model.getHoldTranceOrAnalyse(
            portfolioId,
            activity?.currentPeriodId,
            "UNSCRAMBLE",
            limit = 100
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    view_quote_chance_read.setChanceRead(null)
                },
                onNext = {
                    view_quote_chance_read.setChanceRead(it.info.list)
                })
    }

    // 报价追踪
    private fun getChanceTrace() {
        // Same request as the one above with the "TRACE" kind, and the same null-on-error
        // handling.
        RetrofitManager.model.getHoldTranceOrAnalyse(
            portfolioId,
            activity?.currentPeriodId,
            "TRACE",
            limit = 100
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    view_quote_chance_trace.setChanceTraceInfo(null)
                },
                onNext = {
                    view_quote_chance_trace.setChanceTraceInfo(it.info.list)
                })
    }

}
