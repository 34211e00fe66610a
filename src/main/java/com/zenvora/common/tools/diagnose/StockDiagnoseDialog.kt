/*
 * Shows a trial-status dialog for a stock diagnosis tool, listing stocks already viewed and
 * offering either a free view of one stock or a route to the activation page. onCreate fills the
 * title and close button, then calls setData once. setData picks a branch from the trial flags and
 * the number of viewed stocks, then fills five stock slots through showStockInfo and
 * hideStockInfo. A caller sets setOnItemClickListener to run its own action when the user confirms
 * a free view.
 */
package com.zenvora.common.tools.diagnose

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.NewBaseDialog
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.common.R
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Stock

class StockDiagnoseDialog(
    context: Context,
    private val toolKey: String,
    private val toolName: String,
    private val trialHasExpired: Boolean,
    private val timeless: Boolean,
    private val unlimitedNumberOfTimes: Boolean,
    private val effectiveDate: String,
    private val stock: Category,
    private val totalCount: Int,
    private val stockList: List<Stock>
) : NewBaseDialog(context) {
    /**
     * Starts as a no-op and is read only when btn_watch is clicked, so a listener set after show()
     * still takes effect.
     */
    private var mOnItemClickListener: () -> Unit = {}

    /**
     * Holds five slots indexed in step with textViewViewedIds; every loop in setData runs over
     * exactly these five indices.
     */
    private val textViewIds = arrayOf(
        R.id.tv_stock0, R.id.tv_stock1, R.id.tv_stock2, R.id.tv_stock3, R.id.tv_stock4
    )
    private val textViewViewedIds = arrayOf(
        R.id.tv_stock0_viewed, R.id.tv_stock1_viewed, R.id.tv_stock2_viewed, R.id.tv_stock3_viewed, R.id.tv_stock4_viewed
    )

    /**
     * setContentView must run before setData, because every later findViewById reads from this
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_stock_diagnose)
        findViewById<TextView>(R.id.dialog_title)?.text = toolName
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { dismiss() }
        setData(totalCount, stockList)
    }

    private fun setData(totalCount: Int, stocks: List<Stock>): Unit{
        val stockCount = stocks.size
        // An expired trial hides all slots and the free-view prompt, turns btn_watch into the
        // activation link, and returns before the count message and quota check below.
        if(trialHasExpired){
            findViewById<TextView>(R.id.tv_watch_num)?.text = "您的试用权限已到期。正式开通权限后，可继续使用$toolName。"

            for(i in 0 until 5)
            {
                hideStockInfo(textViewIds[i], textViewViewedIds[i], false)
            }
            findViewById<TextView>(R.id.tv_empty)?.setGone()
            findViewById<TextView>(R.id.tv_watch_stock)?.setGone()
            findViewById<View>(R.id.stock_list_line)?.setGone()
            findViewById<ShapeButton>(R.id.btn_open)?.setGone()
            findViewById<ShapeButton>(R.id.btn_watch)?.text = getString(R.string.formally_activate_permissions)
            findViewById<ShapeButton>(R.id.btn_watch)?.setOnClickListener {
                dismiss()
                ARouter
                    .getInstance()
                    .build("/me/product-try")
                    .withString("toolId",toolKey)
                    .withBoolean("immediatelyFinish", true)
                    .navigation()
            }
            return
        }
        // With unlimited views no slot is shown, whatever stockList holds.
        if(unlimitedNumberOfTimes){
            findViewById<TextView>(R.id.tv_empty)?.setGone()
            for(i in 0 until 5)
            {
                hideStockInfo(textViewIds[i], textViewViewedIds[i], false)
            }
        }
        else{
            if(stockCount > 0) {
                findViewById<TextView>(R.id.tv_empty)?.setGone()
                // Slots past the list length are hidden, and only slot 1 keeps its space. With one
                // stock, slot 0 is shown, slot 1 is invisible and slots 2 to 4 are gone.
                for (i in 0 until 5){
                    if(i < stockCount)
                        showStockInfo(textViewIds[i], textViewViewedIds[i], stocks[i])
                    else
                        hideStockInfo(textViewIds[i], textViewViewedIds[i], i == 1)
                }
            }
            else{
                // With no viewed stocks, slots 0 and 1 stay invisible to hold layout space around
                // the empty text, and slots 2 to 4 are gone.
                for (i in 0 until 5)
                    hideStockInfo(textViewIds[i], textViewViewedIds[i], i < 2)

                findViewById<TextView>(R.id.tv_empty)?.setVisible()
            }
        }
        // Picks one of four messages from timeless and unlimitedNumberOfTimes. Each
        // setForegroundColor colours only the piece appended just before it, so the count, total
        // and effective date are the red parts.
        findViewById<TextView>(R.id.tv_watch_num)?.text =
            if(timeless && unlimitedNumberOfTimes)
                "您正在试用$toolName，正式开通后，可解锁完整版功能"
            else if(timeless)
                SpannableStringUtils.Builder()
                    .append("今日您已免费查看")
                    .append(stockCount.toString())
                    .setForegroundColor(getColor(R.color._FFE6353A))
                    .append("/")
                    .append(totalCount.toString())
                    .setForegroundColor(getColor(R.color._FFE6353A))
                    .append("。正式开通后，可无限次查看")
                    .create()
            else if(unlimitedNumberOfTimes)
                SpannableStringUtils.Builder()
                    .append("您正在试用")
                    .append(toolName)
                    .append("，试用有效期至：")
                    .append(effectiveDate)
                    .setForegroundColor(getColor(R.color._FFE6353A))
                    .append("。正式开通后，可无限次查看")
                    .create()
            else
                 SpannableStringUtils.Builder()
                     .append("今日您已免费查看")
                     .append(stockCount.toString())
                     .setForegroundColor(getColor(R.color._FFE6353A))
                     .append("/")
                     .append(totalCount.toString())
                     .setForegroundColor(getColor(R.color._FFE6353A))
                     .append("，试用有效期至：")
                     .append(effectiveDate)
                     .setForegroundColor(getColor(R.color._FFE6353A))
                     .append("。正式开通后，可无限次查看")
                     .create()
        // The quota counts as used up once viewed stocks reach the total. For example, totalCount
        // 3 with three stocks hides the free-view prompt and makes btn_watch open activation.
        // Unlimited users skip this check.
        if(stockCount >= totalCount && !unlimitedNumberOfTimes){
            findViewById<TextView>(R.id.tv_watch_stock)?.setGone()
            findViewById<ShapeButton>(R.id.btn_open)?.setGone()
            findViewById<ShapeButton>(R.id.btn_watch)?.text = getString(R.string.formally_activate_permissions)
            findViewById<ShapeButton>(R.id.btn_watch)?.setOnClickListener {
                dismiss()
                ARouter
                    .getInstance()
                    .build("/me/product-try")
                    .withString("toolId",toolKey)
                    .withBoolean("immediatelyFinish", true)
                    .navigation()
            }
        }
        else{
            // Names the offered stock using name, or stockName when name is null, followed by
            // stockID in parentheses. The stock part is red and bold.
            findViewById<TextView>(R.id.tv_watch_stock)?.text =
                SpannableStringUtils.Builder()
                    .append(getString(R.string.is_it_free_to_view))
                    .append("${stock.name ?: stock.stockName}(${stock.stockID})")
                    .setForegroundColor(getColor(R.color._FFE6353A))
                    .setBold()
                    .append(" ?")
                    .create()
            findViewById<ShapeButton>(R.id.btn_open)?.setOnClickListener {
                dismiss()
                ARouter
                    .getInstance()
                    .build("/me/product-try")
                    .withString("toolId",toolKey)
                    .withBoolean("immediatelyFinish", true)
                    .navigation()
            }
            // The listener runs before dismiss, so the caller's action fires while the dialog is
            // still showing.
            findViewById<ShapeButton>(R.id.btn_watch)?.setOnClickListener {
                mOnItemClickListener()
                dismiss()
            }
        }
    }

    /**
     * Replaces any earlier listener, so only the last one set runs.
     */
    fun setOnItemClickListener(listener : ()-> Unit) {
        mOnItemClickListener=listener
    }

    private fun showStockInfo(textViewId: Int, viewedViewId: Int, stock: Stock){
        // The viewed marker is shown before the text view check, so it stays visible even when the
        // text view is missing.
        findViewById<View?>(viewedViewId)?.setVisible()
        findViewById<TextView?>(textViewId)?: return
        findViewById<TextView>(textViewId)?.setVisible()
        // Names longer than four characters are cut to four plus "..". A six-character name shows
        // its first four characters and "..".
        val stockName =
            if(stock.stockname.length > 4) stock.stockname.substring(0, 4) + ".." else stock.stockname
        // Ids starting with "BK" show only the bold name. Other ids add a second line with the
        // code.
        if(stock.stockid.startsWith("BK")){
            findViewById<TextView>(textViewId)?.text =
                SpannableStringUtils.Builder()
                    .append(stockName)
                    .setBold()
                    .setFontSize(17, true)
                    .setForegroundColor(getColor(R.color._FF323232))
                    .create()
        }
        else{
            // Ids that contain a dot lose their first three characters. A nine-character id shows
            // its last six.
            val code = if(stock.stockid.contains(".")) stock.stockid.subSequence(3, stock.stockid.length) else stock.stockid
            findViewById<TextView>(textViewId)?.text =
                SpannableStringUtils.Builder()
                    .append(stockName)
                    .setBold()
                    .setFontSize(17, true)
                    .setForegroundColor(getColor(R.color._FF323232))
                    .append("\n")
                    .append(code.toString())
                    .create()
        }

    }

    /**
     * @param isSetInvisible attention: Set true only for the first and second hidden.
     */
    private fun hideStockInfo(textViewId: Int, viewedViewId: Int, isSetInvisible: Boolean){
        // Invisible keeps the view's space in the layout, while gone removes it. Callers use
        // invisible only for slots that must hold their position.
        if(isSetInvisible){
            findViewById<View?>(viewedViewId)?.setInvisible()
            findViewById<TextView?>(textViewId)?.setInvisible()
        }
        else{
            findViewById<View?>(viewedViewId)?.setGone()
            findViewById<TextView?>(textViewId)?.setGone()
        }
    }
}
