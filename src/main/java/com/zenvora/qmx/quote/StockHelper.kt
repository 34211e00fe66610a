/*
 * Drives the stock detail screen's actions for one current stock. It fills a drawer with the
 * favorite stocks, and a tap on one makes it the current stock. Bottom bar clicks first send
 * logged-out users to the login route. The favorite key then adds the stock, or for a stock that
 * is already a favorite shows a popup (portrait) or removes it (landscape). Tool keys post a
 * ToolStateChangeEvent on EventBus and pass it to the portrait activity. The mutable stock is
 * shared by all of these, so the edit-group dialog is rebuilt when its stock id changes.
 */
package com.zenvora.qmx.quote

import android.widget.Checkable
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.norroro.quote.widget.StockBottomBarView
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.chart.model.OnZlcmRangeChangeEvent
import com.zenvora.chart.model.ToolStateChangeEvent
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.dialog.ContactClassDialog
import com.zenvora.common.dialog.EditGroupDialog
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.User
import com.zenvora.qmx.quote.activity.LandscapeStockDetailActivity
import com.zenvora.qmx.quote.activity.StockDetailActivity
import com.zenvora.qmx.quote.adapter.SlideStockAdapter
import com.zenvora.qmx.quote.popup.SelfStockPopupWindow
import com.zenvora.qmx.quote.widget.StockBottomFunctionView
import com.zenvora.qmx.user.isLogin
import org.greenrobot.eventbus.EventBus

class StockHelper(private val mContext: BaseActivity, var stock: Category?) {

    private var qrCodeDialog: ContactClassDialog? = null
    private var selfSetPop: SelfStockPopupWindow? = null
    private var editDialog: EditGroupDialog? = null
    /**
     * Stock id the cached editDialog was built for, compared against the current stock before
     * reuse.
     */
    private var editDialogStockId = stock?.id

    companion object {
        /**
         * Value of which that selects the favorite toggle, as opposed to the chart tool codes.
         */
        const val TYPE_STOCK_STATE = "TYPE_STOCK_STATE"
    }

    internal fun addDrawerListener(
        drawerView: DrawerLayout,
        slideStockAdapter: SlideStockAdapter,
        listener: (Category) -> Unit
    ) {
        // The list is set once, from the favorites at the time this is called.
        slideStockAdapter.setList(StockService.favorStocks)
        slideStockAdapter.setOnItemClickListener { adapter, _, position ->
            val category = adapter.getItem(position) as Category
            // Replacing the current stock here means later favorite and edit-group actions target
            // the tapped stock.
            stock = category
            // The stock type is looked up by id and stored on the category before the listener
            // sees it.
            val stockType = StockDaoHelper.getStockTypeById(category.id)
            category.stockType = stockType
            listener.invoke(category)
            slideStockAdapter.notifyDataSetChanged()
            drawerView.closeDrawer(GravityCompat.START)
        }
    }

    /**
     * @param which 指标类型
     */
    fun onBottomClickListener(
        stockBottomFunctionView: StockBottomFunctionView,
        stockBarView: Checkable?,
        which: String, toolIsOpen: Boolean,
        action: String
    ) {
        // 判断是否登录
        if (!User.isLogin) {
            // The click is dropped, not replayed after login.
            ARouter.getInstance().build("/user/login").navigation()
            return
        }
        when (which) {
            TYPE_STOCK_STATE -> {
                // A null stock yields an empty id, which still reaches isFavorStock and
                // addFavorStock.
                val stockId = stock?.id ?: ""
                val isFavorStock = StockService.isFavorStock(stockId)
                if (isFavorStock) {
                    // A favorite stock in any other host activity gets no action.
                    if (mContext is StockDetailActivity) {
                        showStockSetPop(stockId, stockBarView as? StockBottomBarView)
                    } else if (mContext is LandscapeStockDetailActivity) {
                        StockService.removeFavorStock(stockId)
                    }
                    return
                }
                // Only a StockDetailActivity host passes true here.
                val needLogin = mContext is StockDetailActivity
                StockService.addFavorStock(
                    stockId,
                    stock?.stockName,
                    stock?.quote?.getLatestPxVal(),
                    needLogin
                )
            }
            "LDZF" -> {
                // Each tool branch marks the view, posts the event, forwards it to the activity,
                // then resets the ZLCM range.
                stockBottomFunctionView.setViewChecked("LDZF", toolIsOpen)
                val toolStateChangeEvent = ToolStateChangeEvent("LDZF", toolIsOpen, action)
                EventBus.getDefault().post(toolStateChangeEvent)
                setToolState(toolStateChangeEvent)
                EventBus.getDefault().post(OnZlcmRangeChangeEvent(false))
            }
            "ZSZF" -> {
                stockBottomFunctionView.setViewChecked("ZSZF", toolIsOpen)
                val toolStateChangeEvent = ToolStateChangeEvent("ZSZF", toolIsOpen, action)
                EventBus.getDefault().post(toolStateChangeEvent)
                setToolState(toolStateChangeEvent)

                EventBus.getDefault().post(OnZlcmRangeChangeEvent(false))
            }
            "JJZF" -> {
                stockBottomFunctionView.setViewChecked("JJZF", toolIsOpen)
                val toolStateChangeEvent = ToolStateChangeEvent("JJZF", toolIsOpen, action)
                EventBus.getDefault().post(toolStateChangeEvent)
                setToolState(toolStateChangeEvent)

                EventBus.getDefault().post(OnZlcmRangeChangeEvent(false))
            }
            "ZLCM" -> {
                stockBottomFunctionView.setViewChecked("ZLCM", toolIsOpen)
                val toolStateChangeEvent = ToolStateChangeEvent("ZLCM", toolIsOpen, action)
                EventBus.getDefault().post(toolStateChangeEvent)
                setToolState(toolStateChangeEvent)

                // Unlike the other tools, ZLCM resets the range only when it is being closed.
                if (!toolIsOpen) {
                    EventBus.getDefault().post(OnZlcmRangeChangeEvent(false))
                }
            }
        }
    }

    private fun setToolState(toolState: ToolStateChangeEvent) {
        // Other host activities get the tool state only through the EventBus post.
        if (mContext is StockDetailActivity) {
            mContext.setToolState(toolState)
        }
    }

    private fun showStockSetPop(stockId: String, checkable: StockBottomBarView?) {
        // No popup is shown unless the bar view is a StockBottomBarView.
        checkable ?: return
        val px = checkable.width
        // (anchor width − 84dp) / 2 centers an 84dp span over the anchor; for example, a 300px
        // anchor at density 3 gives (300 − 252) / 2 = 24.
        val i = 84f.getDp().toInt()
        if (selfSetPop == null) {
            selfSetPop = SelfStockPopupWindow(mContext)
        }
        // The listener is set again on each show so that it removes the stockId passed to this
        // call.
        selfSetPop?.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    SelfStockPopupWindow.SELF_EDIT -> {
                        showEditGroupDialog()
                    }
                    SelfStockPopupWindow.SELF_DELETE -> {
                        StockService.removeFavorStock(stockId)
                    }
                }
            }
        })
        // The negative y offset lifts the popup by the anchor's height plus 64dp.
        val offerYInPx = ConvertUtils.dp2px(64f) + checkable.height
        selfSetPop?.showAsDropDown(checkable, (px - i) / 2, -offerYInPx)
    }

    /*显示编辑分组弹窗*/
    fun showEditGroupDialog() {
        // Created with the current stock id, and again when the stock changes; otherwise reused
        // with only its selection reset.
        if (editDialog == null || editDialogStockId != stock?.id) {
            editDialogStockId = stock?.id
            editDialog = EditGroupDialog(mContext, stock?.id)
        } else {
            editDialog?.resetSelectData()
        }
        // The quote is set again on every show, even when the dialog is reused.
        editDialog?.setQuote(stock?.quote)
        editDialog?.show()
    }

    fun onDestroy() {
        qrCodeDialog = null
        editDialog = null
    }

}
