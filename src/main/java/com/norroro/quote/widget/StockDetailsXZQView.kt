/*
 * Shows a name and a tip line for one tool key and, on click, opens that tool through ARouter's
 * "/app/filter" route with a scheme_uri extra. Four keys are recognised. Any other key gets
 * generic text, a click that does nothing, and false from checkPermission.
 */
package com.norroro.quote.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.quote.databinding.QuoteStockDetailsXzqBinding
import com.zenvora.common.tools.ToolsPermissionHelper

class StockDetailsXZQView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyle) {

    private val mBinding: QuoteStockDetailsXzqBinding

    init {
        // Inflated into this layout, with the children centered vertically.
        mBinding = QuoteStockDetailsXzqBinding.inflate(LayoutInflater.from(context), this)
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Maps each recognised tool key to its own permission key and asks ToolsPermissionHelper;
     * unknown keys return false without asking.
     */
    fun checkPermission(toolKey: String): Boolean {
        return when (toolKey) {
            "JJZF" -> ToolsPermissionHelper.hasPermission("ZLJJ")
            "ZSZF" -> ToolsPermissionHelper.hasPermission("XGZLZS")
            "ZLCM" -> ToolsPermissionHelper.hasPermission("JHQXG")
            "LDZF" -> ToolsPermissionHelper.hasPermission("ZLQL2")
            else -> false
        }
    }

    /**
     * Each call replaces the click listener, so clicks always route for the key set last.
     */
    fun setToolKey(toolKey: String) {
        mBinding.detailsXzqName.text = when (toolKey) {
            "JJZF" -> "主力掘金"
            "ZSZF" -> "主升选股器"
            "ZLCM" -> "主力筹码"
            "LDZF" -> "主升擒龙"
            else -> "选股器"
        }
        mBinding.detailsXzqTips.text = when (toolKey) {
            "JJZF" -> "独家多维主力因子，全方位掘金。"
            "ZSZF" -> "经典主升体系助您一键快捷选股。"
            "ZLCM" -> "主力资金在哪里，机会就在哪里！"
            "LDZF" -> "风口在哪里，龙头就在哪里！"
            else -> "选股器"
        }
        // The listener captures toolKey, so the route is fixed when setToolKey runs.
        setOnClickListener {
            when (toolKey) {
                "JJZF" -> ARouter.getInstance().build("/app/filter")
                    .withParcelable(
                        "scheme_uri",
                        Uri.parse("app://quote.example/tools/ZLJJ")
                    ).navigation()
                "ZSZF" -> ARouter.getInstance()
                    .build("/app/filter")
                    .withParcelable(
                        "scheme_uri",
                        Uri.parse("app://quote.example/html-app-v2?#/services-tgjx-pool")
                    )
                    .navigation()
                "ZLCM" -> ARouter.getInstance().build("/app/filter")
                    .withParcelable(
                        "scheme_uri",
                        Uri.parse("app://quote.example/tools/JHQXG")
                    ).navigation()
                "LDZF" -> ARouter.getInstance().build("/app/filter")
                    .withParcelable(
                        "scheme_uri",
                        Uri.parse("app://quote.example/tools/ZLQL2")
                    ).navigation()
                else -> {
                }
            }

        }
    }

}
