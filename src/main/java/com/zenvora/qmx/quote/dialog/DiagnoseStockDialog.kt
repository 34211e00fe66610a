/*
 * Shows a diagnosis progress dialog for one StockRecord. The first show runs onCreate, which sends
 * diagnoseRecord once and subscribes without using the result. Each show then resets the text and
 * starts the ProgressView animation. When that animation ends, the dialog dismisses itself, and
 * dismiss clears the ProgressView.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.StockRecord
import com.zenvora.http.filterApiError
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.ProgressView

class DiagnoseStockDialog(
    context: Context,
    val stockRecord: StockRecord
) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_diagnose_stock

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RetrofitManager.model.diagnoseRecord(stockRecord)
            .filterApiError()
            .subscribe()
        findViewById<ProgressView>(R.id.progress).setOnAnimatorEndListener {
            dismiss()
        }
    }

    override fun show() {
        super.show()
        // super.show runs onCreate on the first display, so the request is already sent before the
        // view state is reset here.
        changeUi(false)
        findViewById<ProgressView>(R.id.progress).startAnimation()
    }

    /**
     * The same flag goes to showElseGone for iv_compute and to goneElseShow for tv_diagnose_des,
     * so those two views switch in opposite directions.
     */
    fun changeUi(change: Boolean) {
        findViewById<TextView>(R.id.tv_title).text =
            if (change) "算法模型运算中..." else "诊断分析中..."
        findViewById<ImageView>(R.id.iv_compute).showElseGone {
            change
        }
        findViewById<TextView>(R.id.tv_diagnose_des).goneElseShow {
            change
        }
    }

    override fun dismiss() {
        super.dismiss()
        findViewById<ProgressView>(R.id.progress).clean()
    }
}
