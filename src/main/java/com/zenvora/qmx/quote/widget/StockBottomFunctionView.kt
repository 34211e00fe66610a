/*
 * Bottom action bar of the stock detail screen: it inflates a fixed layout, shows or hides its
 * index quote group and tool bars by the kind of security given to setCategory, and turns each tap
 * into one call of a single (view, toolsKey, checked) callback. setCategory drives the state: it
 * stores the category and display mode that refreshToolPermission, the favourite bar and the
 * lazily built more dialog read later. Tool bars whose user lacks permission open trial or
 * tool-detail screens instead of reaching the callback.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.dornevan.quote.QuoteCompat
import com.dornevan.quote.StockBottomViewType
import com.dornevan.quote.StockType
import com.norroro.quote.details.DetailsSelectedZFDialog
import com.norroro.quote.details.StockBottomFunctionModelV2
import com.norroro.quote.widget.StockBottomBarView
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.tools.CategoryTools
import com.zenvora.common.service.StockService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

/**
 * 股票详情底部控件
 */
class StockBottomFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    //指数布局
    private val mIndexGroup: Group
    private val mIndexPrice: TextView
    private val mIndexName: TextView
    private val mIndexZdf: TextView
    private val mLDZFBottom: StockBottomBarView
    private val mZLCMBottom: StockBottomBarView
    private val mMoreBottom: StockBottomBarView
    private val mLine1: View
    private val mStockStateBottom: StockBottomBarView
    /**
     * Current display mode; starts as STOCK, is changed only by setCategory, and is read by
     * refreshToolPermission and when the more dialog is first built.
     */
    private var mShowType: StockBottomViewType = StockBottomViewType.STOCK

    /**
     * Created on the first tap of the more bar and reused afterwards, so setCategory and
     * setViewChecked forward to it only once it exists.
     */
    private var mDetailsSelectedZFDialog: DetailsSelectedZFDialog? = null

    private val mStockBottomFunctionModel = StockBottomFunctionModelV2()

    private var category: Category? = null

    /**
     * Defaults to a no-op, so taps before setOnItemClickListener are dropped; the click handlers
     * read this field at tap time, so a later setter still reaches them.
     */
    private var listener: (view: View, toolsKey: String, checked: Boolean) -> Unit = { _, _, _ -> }


    init {
        inflate(context, R.layout.layout_stock_detail_bottom, this)
        mIndexGroup = findViewById(R.id.cl_index)
        mIndexPrice = findViewById(R.id.tv_index_price)
        mIndexName = findViewById(R.id.tv_index_name)
        mIndexZdf = findViewById(R.id.tv_index_zdf)
        mLDZFBottom = findViewById(R.id.ldzf)
        mZLCMBottom = findViewById(R.id.zlcm)
        mMoreBottom = findViewById(R.id.more)
        mLine1 = findViewById(R.id.line1)
        mStockStateBottom = findViewById(R.id.stock_state)

        //添加自选按钮始终有权限
        mStockStateBottom.setPermission("STOCK_SELF_SELECT", true)
        // Only these two bars go through the permission check in createOnClickListener; the
        // favourite bar always reports key TYPE_STOCK_STATE with checked true.
        mLDZFBottom.setOnClickListener(createOnClickListener(mLDZFBottom))
        mZLCMBottom.setOnClickListener(createOnClickListener(mZLCMBottom))
        mStockStateBottom.setOnClickListener {
            listener.invoke(it, "TYPE_STOCK_STATE", true)
        }
        // The listener current at tap time is handed over, but the dialog is built once and keeps
        // the callback from its first opening.
        mMoreBottom.setOnClickListener { showMoreDialog(listener) }

        //指数添加点击事件
        mIndexGroup.referencedIds.forEach {
            // Each view the Group references gets its own handler, because a Group does not take
            // clicks itself; these taps report an empty key and false.
            findViewById<View>(it).setOnClickListener { v ->
                listener.invoke(v, "", false)
            }
        }
    }

    fun setCategory(category: Category?) {
        this.category = category
        //更新类型
        when (QuoteCompat.convertStockType(category)) {
            // A type other than STOCK, INDEX or BLOCK leaves the mode, visibility and bar
            // permissions as they were, yet the favourite bar and dialog below are still updated.
            StockType.STOCK -> {
                mShowType = StockBottomViewType.STOCK
                showStockAndBlockView()
                refreshToolPermission()
            }

            StockType.INDEX -> {
                //判断类型
                if (CategoryTools.stockIsYuanIndex(category)) {
                    // Both index modes hide the index group and divider, so YUAN and INDEX differ
                    // only in the mode passed to the permission model and the dialog.
                    mShowType = StockBottomViewType.YUAN
                    showYunIndexView()
                } else {
                    mShowType = StockBottomViewType.INDEX
                    showIndexView()
                }
                refreshToolPermission()
            }

            StockType.BLOCK -> {
                mShowType = StockBottomViewType.BLOCK
                showStockAndBlockView()
                refreshToolPermission()
            }

            else -> {}
        }
        //更新自选股状态
        showStockUi()
        // Keeps an already opened more dialog in step with the new mode.
        mDetailsSelectedZFDialog?.changeStockType(mShowType)
    }

    /**
     * Same update as showStockUi, except that the not-favoured branch also shows a removal toast
     * each time it runs.
     */
    fun changeStockState() {
        // A null category falls back to an empty id.
        if (StockService.isFavorStock(category?.id ?: "")) {
            mStockStateBottom.setContent(context.getString(R.string.set_stock))
            mStockStateBottom.setImageRes(R.drawable.ic_self_setting)
        } else {
            mStockStateBottom.setContent(context.getString(R.string.add_stock))
            mStockStateBottom.setImageRes(R.drawable.ic_add_stock_red2)
            showShortToast("已移除\"我的自选\"")
        }
    }

    fun onNewQuote(quote: Quote?) {
        if (quote == null) return
        // Only the exact id SH.000001 gets the first label; any other quote id is shown with the
        // second name.
        mIndexName.text = if (quote.id == "SH.000001") "上证指数" else "深证成指"
        mIndexPrice.setLatestPrice(quote)
        mIndexZdf.setZDF(quote)
    }

    fun setOnItemClickListener(listener: (view: View, toolsKey: String, checked: Boolean) -> Unit) {
        this.listener = listener
    }

    /**
     * 设置选中状态
     */
    fun setViewChecked(toolsKey: String, checked: Boolean) {
        // Only direct children are visited, so a bar nested inside another layout is left
        // untouched.
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            if (view is StockBottomBarView) {
                // Works as single choice: with bars keyed A and B, setViewChecked(A, true) checks
                // A and unchecks B, while setViewChecked(A, false) leaves both unchecked.
                if (view.toolKey == toolsKey) {
                    view.isChecked = checked
                } else {
                    view.isChecked = false
                }
            }
        }
        // The dialog, if already created, receives the same key and state so its entries match the
        // bars.
        mDetailsSelectedZFDialog?.setViewChecked(toolsKey, checked)
    }

    /**
     * 刷新所有权限
     */
    fun refreshToolPermission() {
        // The model decides visibility from mShowType alone; the user's tool rights below only set
        // each bar's permission flag, not whether the bar shows.
        val permissionModel = mStockBottomFunctionModel.refreshToolPermission(mShowType)

        //刷新按钮状态
        if (permissionModel.ldzf) {
            mLDZFBottom.setVisible()
            mLDZFBottom.setMessage(ToolsPermissionHelper.getToolsState("LDZF"))
            mLDZFBottom.setPermission(
                "LDZF",
                ToolsPermissionHelper.userHasTools("LDZF")
            )
        } else {
            mLDZFBottom.setGone()
        }
        //主力出没
        if (permissionModel.zjzf) {
            mZLCMBottom.setVisible()
            // Unlike the LDZF bar, this bar always gets an empty message.
            mZLCMBottom.setMessage("")
            mZLCMBottom.setPermission(
                "ZLCM",
                ToolsPermissionHelper.userHasTools("ZLCM")
            )
        } else {
            mZLCMBottom.setGone()
        }

        //刷新更多按钮
        if (permissionModel.more) {
            mMoreBottom.setVisible()
        } else mMoreBottom.setGone()
    }


    private fun showStockUi() {
        if (StockService.isFavorStock(category?.id ?: "")) {
            mStockStateBottom.setContent(context.getString(R.string.set_stock))
            mStockStateBottom.setImageRes(R.drawable.ic_self_setting)
        } else {
            mStockStateBottom.setContent(context.getString(R.string.add_stock))
            mStockStateBottom.setImageRes(R.drawable.ic_add_stock_red2)
        }
    }

    /**
     * Stocks and blocks show the index quote group and divider line, which onNewQuote fills.
     */
    private fun showStockAndBlockView() {
        mIndexGroup.setVisible()
        mLine1.setVisible()
    }

    private fun showIndexView() {
        mIndexGroup.setGone()
        mLine1.setGone()
    }

    private fun showYunIndexView() {
        mIndexGroup.setGone()
        mLine1.setGone()
    }


    /**
     * 展示更多对话框
     */
    private fun showMoreDialog(menuClick: (view: View, toolsKey: String, checked: Boolean) -> Unit) {
        // Built with the mode current at first opening; later mode changes reach it through
        // changeStockType in setCategory.
        if (mDetailsSelectedZFDialog == null) {
            mDetailsSelectedZFDialog =
                DetailsSelectedZFDialog(context, mShowType) { dialog, clickView, toolsKey, isChecked ->
                    when (toolsKey) {
                        "ZSZF" -> menuClick.invoke(clickView, "ZSZF", isChecked)
                        "JJZF" -> menuClick.invoke(clickView, "JJZF", isChecked)
                    }
                    // Any menu tap closes the dialog, but only the ZSZF and JJZF keys are passed
                    // on to the callback; other keys are dropped.
                    dialog.dismiss()
                }
        }
        mDetailsSelectedZFDialog?.show()
    }

    /**
     * The permission is read from the bar passed in while the key comes from the clicked view; in
     * init both are the same bar.
     */
    private fun createOnClickListener(view: StockBottomBarView): OnClickListener {
        return OnClickListener {
            val toolKey = (it as StockBottomBarView).toolKey
            //权限问题
            if (!view.hasPermission) {
                //是否过期
                if (ToolsPermissionHelper.trialHasExpired(toolKey)) {
                    // Without permission the tap never reaches the listener: an expired trial
                    // shows the expiry dialog, otherwise the tool detail page opens with true.
                    ToolsPermissionHelper.showTrialHasExpiredDialog(toolKey)
                } else {
                    ToolsPermissionHelper.gotoToolDetail(toolKey, true)
                }
                return@OnClickListener
            } else {
                // Reports the bar's checked state as it is at tap time; setViewChecked is how this
                // class changes that state.
                listener.invoke(it, toolKey, it.isChecked)
            }
        }
    }
}
