/*
 * Shows a horizontal, single-select strip of the current user's stock pools above a vertical list
 * of stocks with a fixed header. At construction the layout is inflated, the first pool is
 * preselected and both lists are wired up. Tapping an unselected pool moves the selection, redraws
 * the strip and reports CLICK_STOCK_POOL to the listener set through setOnItemClick. Callers then
 * push the chosen pool's details and stocks in through setPoolStockInfo and setPoolStockList.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getFiveStartTimeUpdate
import com.zenvora.common.DataManager
import com.zenvora.http.bean.StockPoolsInfo
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.http.bean.TransferRecordNoAccess
import com.zenvora.http.bean.User
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.vip.R
import com.zenvora.vip.adapter.FiveStarPoolStockAdapter
import com.zenvora.vip.adapter.FiveStarStockPoolAdapter

class FiveStarThreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val mContext: Context = context

    private var fiveStartStockPoolAdapter: FiveStarStockPoolAdapter? = null
    private var fiveStartPoolStockAdapter: FiveStarPoolStockAdapter? = null
    private var listener: OnItemClickListener? = null
    /**
     * Holds the same objects handed to the pool adapter, so flipping isSelect here changes what
     * the adapter draws once it is notified.
     */
    private val stockPoolBean = arrayListOf<StockPoolsInfo>()
    companion object{
        // Passed as the first argument of listener.click when a different pool is selected.
        const val CLICK_STOCK_POOL = 1
    }

    /**
     * Inflation must run first, because both init methods look up child views by id.
     */
    init {
        inflate(context, R.layout.view_five_star_three, this)
        initStockPoolRv()
        initPoolStockRv()
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    private fun initStockPoolRv() {
        fiveStartStockPoolAdapter = FiveStarStockPoolAdapter()
        findViewById<RecyclerView>(R.id.rv_stock_pool).layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_stock_pool).adapter = fiveStartStockPoolAdapter
        stockPoolBean.clear()
        // Pools are read once here; a null user or null pool list gives an empty strip with
        // nothing selected.
        stockPoolBean.addAll(User.getCurrentUser()?.stockPools ?: emptyList())
        if (stockPoolBean.size > 0) {
            stockPoolBean[0].isSelect = true
        }
        fiveStartStockPoolAdapter?.setList(stockPoolBean)
        fiveStartStockPoolAdapter?.setOnItemClickListener { adapter, view, position ->
            val stock = adapter.getItem(position) as StockPoolsInfo
            // Tapping the pool that is already selected does nothing, so the listener is not
            // called twice for one pool.
            if (!stock.isSelect) {
                for (stockPoolsInfo in stockPoolBean) {
                    stockPoolsInfo.isSelect = false
                }
                stock.isSelect = true
                // A full refresh is needed because the previously selected row changes too, not
                // just the tapped one.
                fiveStartStockPoolAdapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.rv_stock_pool).scrollToPosition(position)
                listener?.click(CLICK_STOCK_POOL,stock)
            }

        }
    }


    private fun initPoolStockRv() {
        fiveStartPoolStockAdapter = FiveStarPoolStockAdapter()
        findViewById<RecyclerView>(R.id.rv_pool_stock).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_pool_stock).adapter = fiveStartPoolStockAdapter
        // The header is set once and stays above whatever list setPoolStockList later supplies.
        fiveStartPoolStockAdapter?.setHeaderView(createHeaderView())
    }

    private fun createHeaderView(): View {
        return View.inflate(mContext, R.layout.item_five_star_pool_stock_head, null)
    }


    fun setPoolStockInfo(info: TransferRecordNoAccess) {
        // A null name counts as length 0 and gets 12f; a six-character name gets 10f.
        findViewById<TextView>(R.id.tv_ip_name).text = info.ipName
        // Longer names get a smaller font so they fit
        if ((info.ipName?.length ?: 0) > 5) {
            findViewById<TextView>(R.id.tv_ip_name).textSize = 10f
        } else {
            findViewById<TextView>(R.id.tv_ip_name).textSize = 12f
        }
        findViewById<TextView>(R.id.tv_stock_pool_update).text = "${getFiveStartTimeUpdate(info.updateTime)}更新"
        // Each call replaces the click handler, so it always opens the detail route for the latest
        // info's stockPoolId.
        findViewById<FrameLayout>(R.id.tv_more_info).setOnClickListener {
            ARouter.getInstance().build("/bbx/stock-pools/detail").withString("stockPoolId",info.stockPoolId).navigation()
        }
    }

    fun setPoolStockList(info: ArrayList<StrategyStockInfo>) {
        // Replaces the whole stock list below the header.
        fiveStartPoolStockAdapter?.setList(info)
    }

    /**
     * Hides the pool strip, pool info and stock list, then shows an image whose URL comes from the
     * marketing data; if that data is null, null is passed on.
     */
    fun showTestVersion() {
        findViewById<FrameLayout>(R.id.fl_ip).gone()
        findViewById<RecyclerView>(R.id.rv_stock_pool).gone()
        findViewById<TextView>(R.id.tv_stock_pool_update).gone()
        findViewById<RecyclerView>(R.id.rv_pool_stock).gone()
        findViewById<FrameLayout>(R.id.tv_more_info).gone()
        findViewById<ImageView>(R.id.view_xct).show()
        findViewById<ImageView>(R.id.view_xct).setImageUrl(DataManager.marketing?.optString("fiveStarStockPoolMarketing"))
    }
}
