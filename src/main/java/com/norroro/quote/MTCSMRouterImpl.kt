/*
 * Routes into the MTCSM feature. It hands out the home view through an interface, opens the list
 * screen only when the user holds the MTCSM tool permission, and opens a stock's F10 detail page
 * through ARouter by path.
 */
package com.norroro.quote

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.quote.mtcsm.MtcsmHomeFragment
import com.norroro.quote.mtcsm.list.MtcsmMainActivity
import com.zenvora.common.tools.ToolsPermissionHelper

object MTCSMRouterImpl {

    const val TOOLS_KEY_MTCSM = "MTCSM"//市场情绪

    fun newMtcsmFragment(): MtcsmHomeView {
        return MtcsmHomeFragment()
    }

    const val CONCEPT_BK_LIST = "conceptBkList"//概念板块统计列表
    const val INDUSTRY_BK_LIST = "industryBkList"

    //跳转市场情绪
    fun toMtcsmMainActivity(context: Context, title: String, type: String) {
        // Without the permission, the user goes to the tool's detail page instead, and no activity
        // is started.
        if (ToolsPermissionHelper.hasPermission(TOOLS_KEY_MTCSM)) {
            MtcsmMainActivity.toMtcsmMainActivity(context, title, type)
        } else {
            ToolsPermissionHelper.gotoToolDetail(TOOLS_KEY_MTCSM, true)
        }
    }

    fun openF10Detail(stockId: String, stockName: String) {
        ARouter.getInstance().build("/stock/f10-detail")
            .withString("stockId", stockId)
            .withString("stockName", stockName)
            .navigation()
    }
}
