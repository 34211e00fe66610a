/*
 * Extension functions turn a circulating top-ten shareholder record into display text, mostly
 * paired with an ARGB color int. Fields that hold codes, such as type and action, are mapped to
 * fixed Chinese labels. Numeric fields are formatted through NumberFormatUtils. When isReal is not
 * 1, quantity and control-degree fields fall back to previous-quarter values with a "上季" prefix.
 */
package com.zenvora.chart.jgzf

import android.graphics.Color
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.http.bean.VnsCirShareholderTenData
import kotlin.math.abs

/**
 * 持仓 股东类型：priv-funds=私募;niusan=牛散;
 *security=券商;foreign=QFII;common=阳光私募;bank=银行;nation=国家队;
 * insure=保险;
 */
fun VnsCirShareholderTenData.getTypeName(): String? {
    // A null type returns null at once, and any unlisted code also yields null.
    return when (type ?: return null) {
        "common" -> "阳光私募"
        "insure" -> "保险"
        "nation" -> "国家队"
        "niusan" -> "牛散"
        "foreign" -> "QFII"
        "bank" -> "银行"
        "priv-funds" -> "私募"
        "security" -> "券商"
        else -> null
    }
}

/**
 * 变动 持仓变化类型：
 * reduce-out=减仓退出
 * no-change=不变
 * squeeze-out=挤出
 * open=新进入
 * adj-increase=加仓(送转配)
 */
fun VnsCirShareholderTenData.getChangeInPositionValue(): Pair<String, Int> {
    // Action codes outside the five listed fall through to the sign of holdVolChg.
    return when (action) {
        "reduce-out" -> Pair("减仓退出", Color.parseColor("#FF2CA93F"))
        "no-change" -> Pair("不变", Color.parseColor("#FF323232"))
        "open" -> Pair("新进入", Color.parseColor("#FFF7A636"))
        "squeeze-out" -> Pair("挤出", Color.parseColor("#FF2CA93F"))
        "adj-increase" -> Pair("加仓(送转配)", Color.parseColor("#FFE6353A"))
        else -> holdVolChg.let {
            // Positive changes reuse the adj-increase color. Negative changes reuse the reduce-out
            // color.
            if (it > 0) {
                Pair("+${NumberFormatUtils.numberFormat(holdVolChg)}", Color.parseColor("#FFE6353A"))
            } else if (it < 0) {
                // The absolute value is formatted and the minus sign is added by hand, so a change
                // of -500 shows as "-" followed by the formatted 500.
                Pair("-${NumberFormatUtils.numberFormat(abs(holdVolChg))}", Color.parseColor("#FF2CA93F"))
            } else {
                Pair("不变", Color.parseColor("#FF323232"))
            }
        }
    }
}

/**
 * 持仓数量  持仓被模拟的时候，显示上季度数据
 */
fun VnsCirShareholderTenData.getHoldVolValue(): String? {
    // Any isReal other than exactly 1 counts as simulated and shows preHoldVol instead of holdVol.
    return if (isReal != 1) {
        "上季" + NumberFormatUtils.numberFormat(preHoldVol)
    } else {
        NumberFormatUtils.numberFormat(holdVol)
    }
}

/**
 * 流通盘控盘度  持仓被模拟的时候，显示上季度数据
 */
fun VnsCirShareholderTenData.getCirculationDiskControlDegreeValue(): String? {
    return if (isReal != 1) {
        "上季" + NumberFormatUtils.numberToPercentage(preCirculationPct, false)
    } else {
        NumberFormatUtils.numberToPercentage(circulationPct, false)
    }
}

/**
 * 盈亏测算
 */
fun VnsCirShareholderTenData.getRoiWeighted(): Pair<String, Int> {
    val value = roiWeighted
    return when {
        // A missing value shows "--". An exact zero shows a literal "0.00%" in the neutral color
        // instead of going through the formatter.
        value == null -> Pair("--", Color.parseColor("#FF323232"))
        value > 0.0f -> Pair(
            NumberFormatUtils.numberToPercentage(value),
            Color.parseColor("#FFE6353A")
        )
        value < 0.0f -> Pair(
            NumberFormatUtils.numberToPercentage(value),
            Color.parseColor("#FF2CA93F")
        )
        else -> Pair(
            "0.00%",
            Color.parseColor("#FF323232")
        )
    }
}
