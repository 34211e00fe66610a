/*
 * Blurred, rounded cover laid over a chart tab whose indicator is locked or on trial. It shows a
 * lock line and an action text chosen from the indicator's tool key and permission state. setData
 * stores the indicator that the click listener later reads, so clicks do nothing until it has been
 * given a non-null value. upDateIndicator re-fetches that stored indicator and runs setData again.
 * The blur is set up on attach and samples the parent ViewGroup.
 */
package com.zenvora.chart.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.R
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.utils.IndicatorsTools
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Indicators

import eightbitlab.com.blurview.BlurView
import kotlinx.android.synthetic.main.view_permission_cover_new.view.*

/**
 * Describe: 权限遮盖页
 */
class PermissionCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BlurView(context, attrs, defStyle) {
    // Last value passed to setData; while null, clicks are ignored.
    private var indicators: Indicators? = null
    init {
        inflate(context, R.layout.view_permission_cover_new, this)
        setBackgroundResource(R.drawable.bg_permission_rounded)
        // Only an indicator on trial that has a tool key opens the diagnose-stock dialog, and only
        // when a current stock is set. Every other indicator navigates to newUrl, falling back to
        // url.
        setOnClickListener {
            indicators?.let {
                if (it.isTrying()) {
                    val toolKey = IndicatorsTools.getToolKeyByIndicators(it)
                    if (toolKey == null) {
                        goSchemeFilter(it.newUrl ?: it.url)
                    } else {
                        QuoteDataProvider.currentStock?.let { stock ->
                            ToolsPermissionHelper.showDiagnoseStockDialog(toolKey, stock) {
                            }

                        }
                    }
                } else {
                    goSchemeFilter(it.newUrl ?: it.url)
                }
            }
        }
        //按背景轮廓裁剪，使模糊范围与圆角背景一致
        if (Build.VERSION.SDK_INT >= 21) {
            clipToOutline = true
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The outline is copied from the rounded background drawable, so the blur is
                    // clipped to its corners; alpha is forced to 1f so the outline is fully
                    // opaque.
                    background.getOutline(outline)
                    outline.alpha = 1f
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // An Activity context supplies its decor view background as the frame-clear drawable; any
        // other context gets a color with alpha 0, which is fully transparent.
        val windowBackground = if (context is Activity) {
            (context as Activity).window.decorView.background
        } else {
            ColorDrawable(0x00FFFFFF)
        }

        // The cast throws if the parent is not a ViewGroup, so this view must be placed directly
        // inside one.
        setupWith(parent as ViewGroup)
            .setFrameClearDrawable(windowBackground)
            .setOverlayColor(Color.parseColor("#99F5F5F5"))
            .setBlurRadius(25f)

    }

    // There are three outcomes. With no tool key, the lock line is hidden and the permission text
    // is shown. With a tool key but no permission, the lock line is hidden and the text is either
    // the expired or the permission text. With permission, the lock line is shown and filled in by
    // the diagnose query callback. A null indicator is stored and nothing else changes.
    fun setData(indicators: Indicators?, isStock: Boolean) {
        this.indicators = indicators
        indicators ?: return
        val toolKey = IndicatorsTools.getToolKeyByIndicators(indicators)
        if (toolKey == null) {
            tv_lock_content.setGone()
            tv_watch.text = context.getString(R.string.permission_tab_des)
            return
        } else if (!ToolsPermissionHelper.hasPermission(toolKey)) {
            tv_lock_content.setGone()
            if(ToolsPermissionHelper.trialHasExpired(toolKey)){
                tv_watch.text = context.getString(R.string.trial_has_expired)
            } else {
                tv_watch.text = context.getString(R.string.permission_tab_des)
            }
            return
        }
        tv_lock_content.setVisible()
        tv_watch.text = context.getString(R.string.view_now)
        //权限诊断内容显示
        ToolsPermissionHelper.queryDiagnoseStocks(toolKey, isStock) {
            // An expired trial reported by the query replaces the "view now" text set just before
            // the query.
            if (it.trialHasExpired){
                tv_lock_content.setGone()
                tv_watch.text = context.getString(R.string.trial_has_expired)
                return@queryDiagnoseStocks
            }
            // Only unlimitedNumberOfTimes decides the output, and timeless gives the same result
            // either way. The unlimited case shows the plain trial text. Otherwise the prefix is
            // followed by stock count over total, each number colored by the setForegroundColor
            // call after it: a stockList of 2 and a totalCount of 5 gives "2/5".
            val content = if (it.timeless && it.unlimitedNumberOfTimes) {
                "试用中，可查看"
            } else if (it.timeless) {
                SpannableStringUtils.Builder()
                    .append("今日可查看")
                    .append(it.stockList.size.toString())
                    .setForegroundColor(ColorService.profitColor)
                    .append("/")
                    .append(it.totalCount.toString())
                    .setForegroundColor(ColorService.profitColor)
                    .create()
            } else if (it.unlimitedNumberOfTimes) {
                "试用中，可查看"
            } else {
                SpannableStringUtils.Builder()
                    .append("今日可查看")
                    .append(it.stockList.size.toString())
                    .setForegroundColor(ColorService.profitColor)
                    .append("/")
                    .append(it.totalCount.toString())
                    .setForegroundColor(ColorService.profitColor)
                    .create()
            }

            tv_lock_content.text = content

        }
    }

    // ToolService receives the stored indicator, which may be null, and the result is rebuilt with
    // the provider's current isStock flag.
    fun upDateIndicator() {
        indicators = ToolService.getNewIndicator(indicators)
        setData(indicators, QuoteDataProvider.isStock)
    }
}
