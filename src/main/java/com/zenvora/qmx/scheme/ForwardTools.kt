/*
 * Routes /tools/... deep links. Without a scene query, the fixed names ZLJJ and MTCSM open their
 * own screens and every other name goes to the tool permission helper along with the raw query.
 * With a non-empty scene, the link is dispatched on that value instead.
 */
package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.jjfw.JJFWRouterImpl
import com.norroro.quote.MTCSMRouterImpl
import com.zenvora.common.tools.ToolsPermissionHelper

object ForwardTools {

    fun forwardTools(context: Context, localUri: Uri, jumpToMain: Boolean) {
        // 去掉tools/ 的开头
        val url = localUri.path?.substring(7, localUri.path!!.length) ?: ""

        val scene = localUri.getQueryParameter("scene") ?: ""
        val params = localUri.query
        if (scene.isEmpty()) {
            if (url == "ZLJJ") {
                JJFWRouterImpl.toJJFWMainActivity(context)
                return
            }
            if (url == "MTCSM") {
                val title = localUri.getQueryParameter("title") ?: ""
                MTCSMRouterImpl.toMtcsmMainActivity(context, title, "conceptBkList")
                return
            }
            ToolsPermissionHelper.gotoToolDetail(url, jumpToMain = jumpToMain, query = params)
        } else {
            // Only scene ZLQJ leads anywhere; any other non-empty scene opens nothing.
            when (scene) {
                "ZLQJ" -> {
                    ARouter.getInstance().build("/stock/f10")
                        .withString("toolId", "ZLQJ")
                        .navigation()
                }
            }
        }
    }

}
