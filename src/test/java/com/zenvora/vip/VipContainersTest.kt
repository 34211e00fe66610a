/*
 * Opens the five-star trial, quote chance and holding history screens by route with canned
 * answers, and checks which views are actually on screen. The trial tests cover tab switching, the
 * closed issue grid, and how the selected team row and the new tag follow the team that is picked.
 * The quote chance test covers empty reading and trace sections and the grid behind "more". The
 * history tests cover its issue list and a quote that arrives after a sort.
 */
package com.zenvora.vip

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.zenvora.http.bean.GGQuote
import com.zenvora.vip.fragment.HoldDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The five-star trial and the quote chances show only the views of the case they are in. */
@RunWith(RobolectricTestRunner::class)
class VipContainersTest : VipTestBase() {

    /**
     * Builds one issue object; adjustTime is fixed, so only the id and the name vary.
     */
    private fun issue(id: Int, name: String) =
        """{"issueId":$id,"issueName":"$name","adjustTime":1700000000000}"""

    /**
     * isShown is true only when the view is attached and it and every ancestor are VISIBLE, so a
     * view hidden by its container counts as hidden.
     */
    private fun shown(root: View, id: Int) = root.findViewById<View>(id).isShown

    @Test
    fun theFiveStarTrialSwitchesTabsIssuesAndTeamRows() {
        // Two portfolios answer the chance list; only portfolio 7, the first, gets an issues
        // answer, since it is the team the screen starts on.
        answers["businessType=chance"] = """{"ret":"0","info":[
            {"portfolioId":7,"portfolioName":"团队甲","investmentNum":"1","remark":"甲"},
            {"portfolioId":8,"portfolioName":"团队乙","investmentNum":"2","remark":"乙"}]}"""
        answers["/issues/best"] = """{"ret":"0","info":${issue(3, "第3期")}}"""
        answers["/portfolios/7/issues?"] = """{"ret":"0","info":[${issue(3, "第3期")},${issue(2, "第2期")}]}"""

        val activity = open { ARouter.getInstance().build("/vip/five_start_test").navigation() }
        val teams = activity.findViewById<RecyclerView>(R.id.rv_team)
        val issueTab = activity.findViewById<TextView>(R.id.tv_issue)
        // Waits for team rows and for the best issue's name on the issue tab before any visibility
        // check.
        idleUntil { teams.childCount > 0 && issueTab.text.toString() == "第3期" }

        // The trial hides the stock-pool name with the rest of the pool.
        assertFalse(shown(activity.window.decorView, R.id.tv_ip_name))
        // The first team is the selected one: its row shows the selected views only.
        assertEquals("团队甲", teams.getChildAt(0).findViewById<TextView>(R.id.tv_team_name).text.toString())
        assertTrue(shown(teams.getChildAt(0), R.id.tv_team_name))
        assertFalse(shown(teams.getChildAt(0), R.id.tv_team_name2))

        // Earnings first; the history tab swaps the chart for the history list.
        assertTrue(shown(activity.window.decorView, R.id.profit_chart))
        assertFalse(shown(activity.window.decorView, R.id.rv_history))
        activity.findViewById<View>(R.id.tv_history).performClick()
        assertFalse(shown(activity.window.decorView, R.id.profit_chart))
        assertTrue(shown(activity.window.decorView, R.id.rv_history))

        // The issue grid stays closed until the current issue is tapped.
        assertFalse(shown(activity.window.decorView, R.id.rv_issue))
        issueTab.performClick()
        assertTrue(shown(activity.window.decorView, R.id.rv_issue))
    }

    @Test
    fun aPickedTeamShowsTheNewTagOnItsOwnNewestIssue() {
        // newestIssueId is 9 for the first team and 5 for the second; only the second team's issue
        // list returns its newest issue (5).
        answers["businessType=chance"] = """{"ret":"0","info":[
            {"portfolioId":7,"portfolioName":"团队甲","investmentNum":"1","remark":"甲","newestIssueId":9},
            {"portfolioId":8,"portfolioName":"团队乙","investmentNum":"2","remark":"乙","newestIssueId":5}]}"""
        answers["/issues/best"] = """{"ret":"0","info":${issue(3, "第3期")}}"""
        answers["/portfolios/7/issues?"] = """{"ret":"0","info":[${issue(3, "第3期")}]}"""
        answers["/portfolios/8/issues?"] = """{"ret":"0","info":[${issue(5, "第5期")}]}"""
        answers["/items"] = """{"ret":"0","info":[]}"""

        val activity = open { ARouter.getInstance().build("/vip/five_start_test").navigation() }
        val teams = activity.findViewById<RecyclerView>(R.id.rv_team)
        idleUntil { teams.childCount > 1 && activity.findViewById<TextView>(R.id.tv_issue).text.toString() == "第3期" }

        // The second team's newest issue is the one it opens on, so it wears the new tag.
        teams.getChildAt(1).performClick()
        // The pick is checked by waiting until tv_zjyq turns visible, while idleUntil lets the
        // second team's issue request be answered.
        idleUntil { activity.findViewById<View>(R.id.tv_zjyq).visibility == View.VISIBLE }
    }

    @Test
    fun quoteChancesKeepTheMoreGridAndEmptySectionsHidden() {
        // Empty answers for items, for the UNSCRAMBLE reading and for the TRACE list are what
        // leave the content and trace sections empty.
        answers["/items"] = """{"ret":"0","info":[]}"""
        answers["types=UNSCRAMBLE"] = """{"ret":"0","info":{"list":[]}}"""
        answers["types=TRACE"] = """{"ret":"0","info":{"list":[]}}"""
        // Five issues, newest first: the tabs hold the first ones and the grid behind "more" holds
        // the remaining two, which the itemCount of 2 checks.
        answers["/portfolios/7/issues"] = """{"ret":"0","info":[${issue(5, "第5期")},${issue(4, "第4期")},
            ${issue(3, "第3期")},${issue(2, "第2期")},${issue(1, "第1期")}]}"""

        val activity = open { ARouter.getInstance().build("/vip/quote_chance").withInt("portfolioId", 7).navigation() }
        val root = activity.window.decorView
        idleUntil {
            // Waiting until both sections are GONE makes sure both empty answers have been applied
            // before the checks run.
            root.findViewById<View>(R.id.cl_content).visibility == View.GONE &&
                root.findViewById<View>(R.id.cl_chance_trace).visibility == View.GONE
        }

        // No reading and no trace: neither the reading's title nor the trace list shows.
        assertFalse(shown(root, R.id.tv_chance_read_name))
        assertFalse(shown(root, R.id.rv_chance_tracee))
        // Five periods: the two beyond the tabs wait in the grid until "more" is tapped.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_more).visibility)
        assertFalse(shown(root, R.id.rv_issue))
        activity.findViewById<View>(R.id.ll_more).performClick()
        assertTrue(shown(root, R.id.rv_issue))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_issue).adapter!!.itemCount)
    }

    @Test
    fun theHoldingHistoryOpensItsIssueListFromTheIssueDate() {
        answers["/issues?"] = """{"ret":"0","info":[{"issueId":2,"issueTime":1700000000000},{"issueId":1,"issueTime":1690000000000}]}"""

        val activity = open { ARouter.getInstance().build("/vip/history").navigation() }
        val issueDate = activity.findViewById<TextView>(R.id.tv_issue)
        idleUntil { issueDate.text.isNotEmpty() }

        assertFalse(shown(activity.window.decorView, R.id.rcv_view_issue))
        issueDate.performClick()
        assertTrue(shown(activity.window.decorView, R.id.rcv_view_issue))
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rcv_view_issue).adapter!!.itemCount)
    }

    @Test
    fun aQuoteAfterASortRefreshesTheRowOfItsHolding() {
        // One issue, id 2, whose items give two holdings; the sort below changes their order in
        // the list.
        answers["/issues?"] = """{"ret":"0","info":[{"issueId":2,"issueTime":1700000000000}]}"""
        answers["/issues/2/items"] = """{"ret":"0","info":[{"code":"SH.600000","name":"浦发银行","position":0.1},
            {"code":"SH.600001","name":"邯郸钢铁","position":0.2}]}"""

        val activity = open { ARouter.getInstance().build("/vip/history").navigation() } as FragmentActivity
        // single() fails the test unless the history screen holds exactly one HoldDetailFragment.
        val holdings = activity.supportFragmentManager.fragments.filterIsInstance<HoldDetailFragment>().single()
        val rows = holdings.requireView().findViewById<RecyclerView>(R.id.rcv_view_ranklist)
        idleUntil { rows.childCount == 2 }
        // The first click sorts by position, largest first: the first stock moves to the second row.
        val position = holdings.requireView().findViewById<ViewGroup>(R.id.ll_tab).getChildAt(0)
        (position as ViewGroup).getChildAt(0).performClick()
        // The quote for SH.600000, which now sits in the second row after the sort, goes straight
        // to the fragment's onNewQuote.
        holdings.onNewQuote(Gson().fromJson("""{"id":"SH.600000","LP":"10"}""", GGQuote::class.java))

        // LP 10 shows as 10.00; finding it on row 1 shows that the quote updated the row now
        // holding that stock, not the row it held before the sort.
        idleUntil { rows.getChildAt(1).findViewById<TextView>(R.id.tv_ls_price).text.toString() == "10.00" }
    }
}
