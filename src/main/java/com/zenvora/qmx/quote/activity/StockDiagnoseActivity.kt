/*
 * Fetches the hot-stock ranking, shows each stock as a tappable entry, and opens a diagnosis
 * dialog for the tapped stock. onCreate starts the request before wiring the back and search
 * clicks, and the response fills the hot row. Each entry's tap goes to showDiagnoseDialog. The
 * dialog field is shared across taps, so a dialog that is still showing is reused rather than
 * replaced.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeLinearLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.widget.TopBottomView
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.HotStockRank
import com.zenvora.http.bean.StockRecord
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.dialog.DiagnoseStockDialog

class StockDiagnoseActivity : BaseActivity() {
    private val topColor by lazy {
        Color.parseColor("#FEFFFF")
    }
    private val bottomColor by lazy {
        Color.parseColor("#608891")
    }
    private var dialog:DiagnoseStockDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_diagnose)

        loadData()
        initView()
        activityFullScreen(this)
    }

    private fun initView(){
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<FrameLayout>(R.id.fl_search).setOnClickListener {
            ARouter.getInstance().build("/stock/diagnose-search").navigation()
        }
    }

    private fun loadData() {
        RetrofitManager.model.getHotRank()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                findViewById<ShapeLinearLayout>(R.id.ll_hot).run {
                    addStock(this, resp.info)
                }
            }
    }

    private fun addStock(layout: LinearLayout, data: List<HotStockRank>) {
        // Old children are cleared first, so a repeated load replaces the entries instead of
        // appending duplicates.
        layout.removeAllViews()
        data.forEach {
            // The label comes from the local stock table, looked up by the ranking's code.
            val stockName = StockDaoHelper.getStockNameById(it.code)
            val view = TopBottomView(this@StockDiagnoseActivity)

            view.topView.run {
                text = stockName
                setTextColor(topColor)
                textSize = 16f
                typeface = Typeface.DEFAULT_BOLD
            }

            view.bottomView.run {
                // Drops the first three characters of the code, so "abc600000" shows as "600000".
                // A code shorter than three characters throws here.
                text = it.code.substring(3)
                setTextColor(bottomColor)
                textSize = 14f
            }
            view.gravity = Gravity.CENTER
            // Zero-based wrap width with weight 1 shares the row's width evenly among all entries.
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
            }
            // `it` is this entry's HotStockRank, so each view keeps its own code.
            view.setOnClickListener { _ ->
                showDiagnoseDialog(stockName,it.code)
            }
            layout.addView(view)
        }
    }

    private fun showDiagnoseDialog(stockName:String,stockId:String){
        if(dialog?.isShowing != true){
            // A new dialog is built for each call while none is showing, so its StockRecord
            // holds the stock passed in.
            dialog = DiagnoseStockDialog(this@StockDiagnoseActivity, StockRecord(stockId, stockName))
        }
        // The dialog is captured so the delayed call below acts on the dialog shown now, even if
        // the field is reassigned later.
        val shown = dialog
        shown?.show()
        // Each call posts another delayed changeUi(true) 1500 ms after show, including taps made
        // while the dialog is already showing.
        handler.postDelayed({
            shown?.changeUi(true)
        },1500)

        // The listener is replaced on every call, so dismissing navigates with the name and code
        // from the latest tap.
        dialog?.setOnDismissListener {_->
            ARouter.getInstance().build("/stock/diagnose-result")
                .withString("stockName",stockName).withString("stockId",stockId).navigation()
        }
    }
}
