/*
 * Opens each VIP route through ARouter and checks that the activity started is the one listed for
 * it and is not finishing; the introduce route must give a VipIntroduceFragment2.
 */
package com.zenvora.vip

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.vip.fragment.VipIntroduceFragment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipRoutesTest : VipTestBase() {

    @Test
    fun everyVipRouteOpensItsScreen() {
        // An underscore path and a dash path both lead to the same quote chance screen.
        val screens = linkedMapOf(
            "/vip/article_detail" to "ArticleDetailGatherActivity",
            "/vip/comment" to "CommentActivity",
            "/vip/history" to "HistoryDetailActivity",
            "/vip/past_chance" to "PastChanceActivity",
            "/vip/quote_chance" to "NewQuoteChanceActivity",
            "/vip/quote-chance" to "NewQuoteChanceActivity",
            "/vip/three_hundred_stock_pool" to "ThreeHundredStockPoolActivity",
            "/vip/jj_select_stack_detail" to "JJSelectStockDetailActivity",
            "/vip/five_start_test" to "FiveStarTestActivity",
        )
        screens.forEach { (path, screen) ->
            val activity = open { ARouter.getInstance().build(path).navigation() }
            // The path is the failure message, so a wrong class names its route.
            assertEquals(path, "com.zenvora.vip.activity.$screen", activity.javaClass.name)
            assertTrue(path, !activity.isFinishing)
        }
        // A fragment route returns the fragment from navigation instead of starting a screen, so
        // open is not used.
        val fragment = ARouter.getInstance().build("/vip/introduce").navigation()
        assertTrue(fragment is VipIntroduceFragment2)
    }
}
