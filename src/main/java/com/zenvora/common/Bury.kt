/*
 * Wraps each navigation in ARouter routes with extras. Almost every function runs checkAndBury
 * first. It asks CheckService whether the click counts, reports an event through BuryService, and
 * returns that answer, so a rejected click opens nothing. Most stock functions also return early
 * when stockId has no ".". The quote-detail functions replace the caller's stockType with
 * TYPE_BLOCK or TYPE_INDEX when the ID calls for it.
 */
package com.zenvora.common

import android.graphics.Color
import android.net.Uri
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.TYPE_BLOCK
import com.zenvora.base.TYPE_INDEX
import com.zenvora.base.utils.ActivityManager
import com.zenvora.http.bean.ZLQLInfo
import java.io.Serializable

/**
 * 所有跳转都集中到一个文件
 */
fun View.checkAndBury(obj: Any? = null): Boolean {
    // The click-check result is returned as is. The event is reported only when the check passes
    // and the view has a non-null tag, so an untagged view still navigates but records nothing.
    val canClick = CheckService.isSingleClick()
    if (canClick) {
        tag?.apply {
            // With no obj, only the tag's string is reported; otherwise obj is sent along with it.
            if (null == obj) {
                BuryService.bury(toString())
            } else {
                BuryService.bury(toString(), obj)
            }
        }
    }
    return canClick

}

/**
 * 跳转到个股
 */
fun gotoQuoteDetail(stockId: String, stockName: String, stockType: Int = 0, type: String = "") {
    // An ID without a dot, such as "601988" rather than "601988.SH", returns without navigating.
    if (!stockId.contains(".")) {
        return
    }
    // Unlike the View overload, this version runs no click check and reports no event. The "BK"
    // prefix is tested first; for example, "SH.000001" becomes TYPE_INDEX whatever stockType was
    // passed, and any other ID keeps the caller's value.
    var _stockType = stockType
    if (stockId.startsWith("BK")) {
        _stockType = TYPE_BLOCK
    } else if (stockId.isIndex()) {
        _stockType = TYPE_INDEX
    }
    ARouter.getInstance().build("/stock/detail")
        .withString("stockId", stockId)
        .withString("stockName", stockName)
        .withInt("stockType", _stockType)
        .withString("type", type)
        .navigation()
}

/**
 * 跳转到个股
 */
fun View.gotoQuoteDetail(
    stockId: String,
    stockName: String,
    stockType: Int = 0,
    type: String = "",
    action: String = ""
) {
    if (!stockId.contains(".")) {
        return
    }
    var _stockType = stockType
    // The type override and navigation happen only after the click check passes. This overload
    // also passes the action extra.
    if (checkAndBury()) {
        if (stockId.startsWith("BK")) {
            _stockType = TYPE_BLOCK
        } else if (stockId.isIndex()) {
            _stockType = TYPE_INDEX
        }
        ARouter.getInstance().build("/stock/detail")
            .withString("stockId", stockId)
            .withString("stockName", stockName)
            .withInt("stockType", _stockType)
            .withString("type", type)
            .withString("action", action)
            .navigation()
    }
}

fun String.isIndex(): Boolean {
    // Only these three exact IDs count as indexes; any other ID with the same prefix does not.
    return this == "SH.000001" || this == "SZ.399001" || this == "SZ.399006"
}

fun View.gotoBxzjDetail(stockId: String, stockName: String) {
    if (!stockId.contains(".")) {
        return
    }
    if (checkAndBury()) {
        ARouter.getInstance().build("/stock/detail_bxzj")
            .withString("stockId", stockId)
            .withString("stockName", stockName)
            .navigation()
    }

}

fun View.gotoZltjDetail(stockId: String, stockName: String) {
    if (!stockId.contains(".")) {
        return
    }
    if (checkAndBury()) {
        ARouter.getInstance().build("/stock/detail_zltj")
            .withString("stockId", stockId)
            .withString("stockName", stockName)
            .navigation()
    }
}

fun View.gotoJgdxDetail(stockId: String, name: String, season: Long, isOrg: Boolean, type: String) {
    if (!stockId.contains(".")) {
        return
    }
    if (checkAndBury()) {
        // The stock ID is sent under the key "bkid", not "stockId".
        ARouter.getInstance().build("/stock/jgdx-detail")
            .withLong("season", season)
            .withString("bkid", stockId)
            .withString("name", name)
            .withString("type", type)
            .withBoolean("isOrg", isOrg)
            .navigation()
    }
}


/**
 * 跳转到机构详情
 * @param name 机构名称
 * @param isPublic 是否公募
 */
fun View.gotoGmSmOrgDetail(name: String, isPublic: Boolean) {
    // No ID format check is made here; only the click gate applies.
    if (checkAndBury()) {
        ARouter.getInstance().build("/stock/pp-org")
            .withString("orgName", name)
            .withBoolean("isPublic", isPublic)
            .navigation()
    }
}

/**
 * 跳转到主力抢筹详情，以 requestCode 106 启动
 */
fun View.gotoZLQLDetail(zlqlInfo: ZLQLInfo) {
    if (checkAndBury()) {
        // The top activity launches the route, so the result for ACTIVITY_REQUEST_CODE_ZJDX comes
        // back to that activity. The stockFilters cast throws ClassCastException if the value is
        // not Serializable.
        val topActivity = ActivityManager.getTopActivity()
        ARouter.getInstance().build("/stock/zjdx-detail")
            .withString("bkid", zlqlInfo.code)
            .withString("name", zlqlInfo.name)
            .withInt("timeCheckPosition", zlqlInfo.checkTabPosition)
            .withLong("startTime", zlqlInfo.startTime)
            .withLong("endTime", zlqlInfo.endTime)
            .withSerializable("stockFilters", zlqlInfo.stockFilters as Serializable)
            .navigation(topActivity, ACTIVITY_REQUEST_CODE_ZJDX)
    }
}

/**
 * @param stockId    股票代码
 * @param stockName  股票名称
 * */
fun View.gotoFxsyzxDetail(stockId: String, stockName: String) {
    if (!stockId.contains(".")) {
        return
    }
    if (checkAndBury()) {
        ARouter.getInstance().build("/stock/secury-trade")
            .withString("stockId", stockId)
            .withString("stockName", stockName)
            .navigation()
    }
}

/**
 * 跳转龙虎榜个股记录
 * @param tradeDay  上榜时间
 * @param upListType 上榜类型，为空时传1
 * @param name    股票名称
 * @param code    股票代码
 */
fun View.gotoLhb(
    tradeDay: Long?,
    upListType: Int?,
    name: String?,
    code: String?
) {
    // Null arguments are replaced before sending: tradeDay becomes 0, upListType becomes 1, and
    // name and code become "".
    if (checkAndBury()) {
        ARouter.getInstance().build("/stock/lhb_stock_detail")
            .withLong("tradeDay", tradeDay ?: 0)
            .withInt("upListType", upListType ?: 1)
            .withString("name", name ?: "")
            .withString("code", code ?: "")
            .navigation()
    }
}

fun View.gotoLtxw(
    tag: String?,
    name: String
) {
    // The tag parameter hides View.tag in this body, so the extra carries the argument (or "" when
    // null), while checkAndBury still reads the view's own tag.
    if (checkAndBury()) {
        ARouter.getInstance().build("/stock/ltxw_detail")
            .withString("tag", tag ?: "")
            .withString("name", name)
            .navigation()
    }
}

/**
 * @param stockId  601988.SH
 * @param stockName    股票名称
 */
fun View.gotoGGZJCDetail(
    stockId: String,
    stockName: String
) {
    // No dot check is made here, so an ID in any format is passed through.
    if (checkAndBury()) {
        ARouter.getInstance().build("/stock/ggzjc-detail")
            .withString("stockId", stockId)
            .withString("stockName", stockName)
            .navigation()
    }
}

/**
 * 跳转到绑定手机
 */
fun View.bindPhone() {
    if (checkAndBury()) {
        ARouter.getInstance().build("/user/bindphone")
            .withInt("phoneType", 1)
            .navigation()
    }
}

/**
 * 跳转到登录
 */
fun View.Login() {
    if (checkAndBury()) {
        ARouter.getInstance().build("/user/login").navigation()
    }
}

/**
 * 跳转到筛选器
 */
fun View.goSchemeFilter(url: String?, jumpToMain: Boolean = false) {
    if (checkAndBury()) {
        // A null or empty url makes the click open nothing, though the event has already been
        // reported by then.
        if (!url.isNullOrEmpty()) {
            ARouter.getInstance().build("/app/filter")
                .withParcelable("scheme_uri", Uri.parse(url))
                .withBoolean("jump_to_main", jumpToMain)
                .navigation()
        }
    }
}

/**
 * 跳转到WEB
 */
fun View.startWeb(url: String?, title: String = "", jumpToMain: Boolean = false) {
    if (checkAndBury()) {
        // The url is sent even when it is null; only the click gate stands in the way.
        ARouter.getInstance().build("/app/web")
            .withString("url", url)
            .withString("title", title)
            .withBoolean("jump_to_main", jumpToMain)
            .navigation()
    }
}

/**
 * 跳转到PDF预览
 */
fun View.startPDF(
    url: String?,
    title: String?,
    titleColor: Int = Color.WHITE,
    titleTextColor: Int = Color.parseColor("#FF323232")
) {
    if (checkAndBury()) {
        // By default the title bar is white with dark grey text; callers can override both as ARGB
        // ints.
        ARouter.getInstance().build("/app/pdf")
            .withString("url", url)
            .withString("title", title)
            .withInt("title_color", titleColor)
            .withInt("title_text_color", titleTextColor)
            .navigation()
    }
}


/**
 * 根据type 跳转到文章详情
 */
fun View.gotoArticle(
    id: String?,
    type: Int, isTourist: Boolean = false
) {
    if (checkAndBury()) {
        ARouter.getInstance().build("/vip/article_detail")
            .withString("id", id)
            .withInt("type", type)
            .withBoolean("isTourist", isTourist)
            .navigation()
    }
}

/**
 * 跳转到大图预览
 */
fun View.watchBigImage(imageUrl: String?) {
    if (checkAndBury()) {
        ARouter.getInstance().build("/bbx/gesture")
            .withString("url", imageUrl)
            .navigation()
    }
}

/**
 * 是否跳转到main并finishpage
 */
fun View.jumpToMain(activity: BaseActivity, jumpToMain: Boolean) {
    // When true, main is opened and the activity stays; when false, the activity is finished and
    // nothing new is opened.
    if (jumpToMain) {
        ARouter.getInstance().build("/app/main").navigation()
    } else {
        activity.finish()
    }
}
