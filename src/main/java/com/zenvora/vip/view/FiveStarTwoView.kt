/*
 * Builds a VIP panel with three tabs (quote chance, chance read, chance trace), a horizontal team
 * list and a two-column issue picker. Each data request goes straight to FiveStarTestActivity when
 * that is the context, or otherwise goes through the listener with one of the companion codes. The
 * host fills the view in order: setTeamInfo, then setIssueList, then setBestIssue, which is what
 * hands the issues to the grid, then the set…Info methods with fetched data. The click handlers
 * share curType, newestIssueId and bestIssueId with setQuoteChanceInfo. Every tab switch, team
 * pick, issue pick and live-card tap releases all GSY videos.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.ListInfo
import com.zenvora.http.bean.Course
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.http.bean.PortfolioIssue
import com.zenvora.http.bean.PortfoliosBean
import com.zenvora.vip.R
import com.zenvora.vip.activity.FiveStarTestActivity
import com.zenvora.vip.adapter.FiveStarIssueAdapter
import com.zenvora.vip.adapter.InvestTeamAdapter
import kotlinx.android.synthetic.main.view_five_star_two.view.*

class FiveStarTwoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    // Kept so each handler can check whether the host is FiveStarTestActivity and call it
    // directly.
    private val mContext: Context = context

    private var investTeamAdapter: InvestTeamAdapter? = null
    // Holds the same bean objects the team adapter shows, so clearing or setting isSelect here
    // changes what the list draws after notifyDataSetChanged.
    private var teamBeans = ArrayList<PortfoliosBean>()
    // Filled by setIssueList, but the grid only receives it in setBestIssue.
    private var issueBeans = ArrayList<PortfolioIssue>()
    private var issueAdapter: FiveStarIssueAdapter? = null

    // These codes are sent through listener.click only when the host is not FiveStarTestActivity.
    // SET_ISSUE_ID carries the issue id and CLICK_INVEST_TEAM carries the picked PortfoliosBean.
    companion object {
        const val GET_QUOTE_CHANCE = 2  //获取行情机会列表
        const val GET_CHANCE_READ = 3  //获取机会解读列表
        const val GET_CHANCE_TRACE = 4  //获取机会追踪列表
        const val SET_ISSUE_ID = 1 //设置期号
        const val CLICK_INVEST_TEAM = 5 //点击投研团队
    }

    // Inflation must run before the init calls, because the synthetic view references resolve
    // against the inflated children.
    init {
        View.inflate(context, R.layout.view_five_star_two, this)
        initTab()
        initView()
        initTeamRv()
        initIssueRv()
    }

    // The listener is used only when the context is not FiveStarTestActivity; while it is unset,
    // those requests go nowhere.
    private var listener: OnItemClickListener? = null
    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    // curType is 0 for quote, 1 for read and 2 for trace. Each tab checks it first, so tapping the
    // active tab again neither refetches nor resets anything.
    private fun initTab() {
        tv_quote.setOnClickListener {
            if (curType != 0) {
                curType = 0
                view_quote_chance.show()
                view_five_start_chance_read.gone()
                view_five_start_chance_trace.gone()
                setTabBg(tv_quote, tv_read, tv_trace)
                // Stops a video that may still be playing in the panel that was just hidden.
                GSYVideoManager.releaseAllVideos()
                if (mContext is FiveStarTestActivity) {
                    (mContext as FiveStarTestActivity).getQuoteChance()
                } else listener?.click(GET_QUOTE_CHANCE)
            }
        }

        tv_read.setOnClickListener {
            if (curType != 1) {
                curType = 1
                view_quote_chance.gone()
                view_five_start_chance_read.show()
                view_five_start_chance_trace.gone()
                setTabBg(tv_read, tv_quote, tv_trace)
                GSYVideoManager.releaseAllVideos()
                if (mContext is FiveStarTestActivity) {
                    (mContext as FiveStarTestActivity).getChanceRead()
                } else listener?.click(GET_CHANCE_READ)
            }
        }

        tv_trace.setOnClickListener {
            if (curType != 2) {
                curType = 2
                view_quote_chance.gone()
                view_five_start_chance_read.gone()
                view_five_start_chance_trace.show()
                setTabBg(tv_trace, tv_read, tv_quote)
                GSYVideoManager.releaseAllVideos()
                if (mContext is FiveStarTestActivity) {
                    (mContext as FiveStarTestActivity).getChanceTrace()
                } else listener?.click(GET_CHANCE_TRACE)
            }
        }
    }

    // The first tab gets the selected look and the other two are reset, so their order does not
    // matter.
    private fun setTabBg(checkTab: TextView, uncheckTab1: TextView, uncheckTab2: TextView) {
        checkTab.setBackgroundResource(R.drawable.shape_vip_yellow_bg2)
        uncheckTab1.setBackgroundResource(R.drawable.shape_vip_transparent_bg)
        uncheckTab2.setBackgroundResource(R.drawable.shape_vip_transparent_bg)
        checkTab.setTextColor(Color.parseColor("#704F1C"))
        uncheckTab1.setTextColor(Color.parseColor("#323232"))
        uncheckTab2.setTextColor(Color.parseColor("#323232"))
        checkTab.typeface = Typeface.DEFAULT_BOLD
        uncheckTab1.typeface = Typeface.DEFAULT
        uncheckTab2.typeface = Typeface.DEFAULT
    }

    // Mirrors whether ll_issue is shown; both tv_issue and an issue pick flip it.
    private var showIssue = false
    private fun initView() {
        tv_issue.setOnClickListener {
            showIssue = !showIssue
            ll_issue.showElseGone { showIssue }
        }
    }

    private fun initTeamRv() {
        investTeamAdapter = InvestTeamAdapter()
        rv_team.layoutManager = LinearLayoutManager(mContext, HORIZONTAL, false)
        rv_team.adapter = investTeamAdapter
        // Tapping the team that is already selected does nothing. Otherwise every flag is cleared,
        // this team is marked, and its newestIssueId is copied (-1 when null) for the new tag.
        investTeamAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as PortfoliosBean).apply {
                if (!isSelect) {
                    GSYVideoManager.releaseAllVideos()
                    teamBeans.forEach { it.isSelect = false }
                    isSelect = true
                    // The qualifier is needed because the apply receiver, PortfoliosBean, has its
                    // own newestIssueId.
                    this@FiveStarTwoView.newestIssueId = newestIssueId ?: -1
                    investTeamAdapter?.notifyDataSetChanged()
                    rv_team.scrollToPosition(position)
                    // The activity path stores portfolioId (-1 when null) before asking for that
                    // team's issues; the listener path receives the whole bean.
                    if (mContext is FiveStarTestActivity) {
                        (mContext as FiveStarTestActivity).curPortfolioId = portfolioId ?: -1
                        (mContext as FiveStarTestActivity).getIssueIds()
                    } else listener?.click(CLICK_INVEST_TEAM, this)
                }
            }
        }
    }

    private fun initIssueRv() {
        issueAdapter = FiveStarIssueAdapter()
        rv_issue.layoutManager = GridLayoutManager(mContext, 2)
        rv_issue.adapter = issueAdapter
        // A pick updates the label, closes the list, publishes the issue id, then refetches the
        // data for whichever tab curType marks.
        issueAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                (obj as PortfolioIssue).apply {
                    tv_issue.text = issueName
                    ll_issue.gone()
                    // The list is opened through tv_issue, which leaves showIssue true, so
                    // flipping it here brings it back to false to match the hidden list.
                    showIssue = !showIssue
                    GSYVideoManager.releaseAllVideos()
                    if (mContext is FiveStarTestActivity) {
                        (mContext as FiveStarTestActivity).curIssueId = issueId
                    } else listener?.click(SET_ISSUE_ID, issueId)
                    // A curType outside 0 to 2 publishes the issue id but refetches nothing.
                    if (curType == 0) {
                        if (mContext is FiveStarTestActivity) {
                            (mContext as FiveStarTestActivity).getQuoteChance()
                        } else listener?.click(GET_QUOTE_CHANCE)
                    } else if (curType == 1) {
                        if (mContext is FiveStarTestActivity) {
                            (mContext as FiveStarTestActivity).getChanceRead()
                        } else listener?.click(GET_CHANCE_READ)
                    } else if (curType == 2) {
                        if (mContext is FiveStarTestActivity) {
                            (mContext as FiveStarTestActivity).getChanceTrace()
                        } else listener?.click(GET_CHANCE_TRACE)
                    }
                }
            }
        })
    }

    // The cast needs the caller to pass an ArrayList and does not copy, so isSelect is written
    // onto the caller's own objects. On an empty list nothing is selected and newestIssueId keeps
    // its old value.
    fun setTeamInfo(list: List<PortfoliosBean>) {
        teamBeans = list as ArrayList<PortfoliosBean>
        if (teamBeans.size > 0) {
            teamBeans[0].isSelect = true
            // The selected team's newest issue is kept, with -1 when it has none.
            // setQuoteChanceInfo compares against it to show the new tag.
            newestIssueId = teamBeans[0].newestIssueId ?: -1
        }
        investTeamAdapter?.setList(teamBeans)
    }

    fun setLivingCourseInfo(info: ListInfo<Course>) {
        // Only the first course is used, and first() throws on an empty list. courseId falls back
        // to 0, and lessonId is null when the lesson or its id is missing.
        val courseId = info.list.first().courseId?.toInt() ?: 0
        val lessonId = info.list.first().lesson?.id?.toString()
        info.list.first().lesson?.apply {
            // A state not listed here leaves whatever image was shown before.
            when (state) {
                "live_being" -> iv_live_state.setImageResource(R.drawable.bg_living)
                "live_wait" -> iv_live_state.setImageResource(R.drawable.bg_live_wait)
                "live_over" -> iv_live_state.setImageResource(R.drawable.bg_live_over)
                "live_replay" -> iv_live_state.setImageResource(R.drawable.bg_live_replay)
            }
            tv_title.text = lessonName
            tv_des.text = remark
            // The card only becomes clickable when the first course has a lesson.
            cl_live.setOnClickListener {
                GSYVideoManager.releaseAllVideos()
                ARouter.getInstance().build("/class/living")
                    .withInt("courseId", courseId)
                    .withString("lessonId", lessonId).navigation()
            }
        }
    }

    // Tab index shared by the tab handlers and the issue-pick refetch.
    var curType = 0
    // The list is cleared and copied so issueBeans stays this view's own list. The first issue
    // becomes current, and first() throws when info is empty.
    fun setIssueList(info: List<PortfolioIssue>) {
        issueBeans.clear()
        info.forEach { issueBeans.add(it) }
        info.first().apply {
            tv_issue.text = issueName
            if (mContext is FiveStarTestActivity) {
                (mContext as FiveStarTestActivity).curIssueId = issueId
            } else listener?.click(SET_ISSUE_ID, issueId)
        }

    }

    private var bestIssueId = -1
    private var newestIssueId = -1
    // Flags each issue whose id equals the argument. With issues 12, 11 and 10 and a best id of
    // 11, only the second is flagged. The list then goes to the grid, and this is the only place
    // the grid is filled.
    fun setBestIssue(bestIssueId: Int) {
        this.bestIssueId = bestIssueId
        issueBeans.forEach {
            it.isBestIssue = it.issueId == bestIssueId
        }
        issueAdapter?.setList(issueBeans)
    }

    // Each tag shows only when its stored id equals curIssueId. For example, with newestIssueId 15
    // and curIssueId 15 the new tag shows; with bestIssueId still -1 the best tag stays hidden for
    // any real id.
    fun setQuoteChanceInfo(info: List<HoldPositionDetail>, curIssueId: Int) {
        view_quote_chance.setQuoteChanceInfo(info)
        view_quote_chance.showBestTag(bestIssueId == curIssueId)
        view_quote_chance.showNewTag(newestIssueId == curIssueId)
    }

    fun setChanceRead(info: HoldTranceOrAnalyse) {
        view_five_start_chance_read.setChanceRead(info)
    }

    fun setChanceTraceInfo(info: List<HoldTranceOrAnalyse>) {
        view_five_start_chance_trace.setChanceTraceInfo(info)
    }

}
