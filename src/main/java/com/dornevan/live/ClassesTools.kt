/*
 * gotoGoodsDetails sends logged-out users to the login route. Otherwise it records a live-shopping
 * bury event for the product and opens the purchase route with the product and room ids. buildUrl
 * adds a default title query parameter to a URL that has none.
 */
package com.dornevan.live

import android.net.Uri

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.common.BuryService
import com.zenvora.http.bean.BuryLiveShoppingBtn
import com.zenvora.http.bean.BuryLiveShoppingProduct
import com.zenvora.http.bean.LessonGoods
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

object ClassesTools {

    fun gotoGoodsDetails(lessonGoods: LessonGoods, buryLiveShoppingBtn: BuryLiveShoppingBtn) {
        if (!UserService.get().isLogin()) {
            ARouter.getInstance().build("/user/login").navigation()
            return
        }
        // A null productId ends the call silently, so neither the event nor the navigation
        // happens.
        val productId = lessonGoods.productId?.toString() ?: return

        BuryService.bury(
            "live-shopping-product",
            BuryLiveShoppingProduct(
                buryLiveShoppingBtn.courseId,
                buryLiveShoppingBtn.lessonId,
                buryLiveShoppingBtn.roomId,
                productId
            )
        )

        ARouter.getInstance()
            .build("/me/purchase")
            .withString("productId", productId)
            .withString("roomId", buryLiveShoppingBtn.roomId)
            .navigation()
    }

    private fun buildUrl(oldUrl: String?): String? {
        if (oldUrl == null) {
            return null
        }
        val uri = Uri.parse(oldUrl)
        val queryParameter = uri.getQueryParameter("title")
        // A missing or empty title gets "url_title" appended; for example, "a?x=1" becomes
        // "a?x=1&title=url_title". A non-empty title returns the original string unchanged.
        if (queryParameter.isNullOrEmpty()) {
            val builder = uri.buildUpon()
            builder.appendQueryParameter("title", "url_title")
            return builder.build().toString()
        }
        return oldUrl
    }
}
