/*
 * Shows a fullscreen dialog, animated in from the bottom, with one stock's name and formatted
 * code. Two tool views pass a fixed tool code and the dialog itself to the caller's callback.
 */
package com.norroro.quote.mtcsm.stock

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dornevan.tools.formatStockCode
import com.norroro.quote.R
import com.norroro.quote.webservice.BkStrengthStockData
import com.zenvora.base.BaseFullscreenAnimationDialog

class SelectedTypeDialog(
    context: Context, private val bkStrengthStockData: BkStrengthStockData,
    private val onClickTools: (DialogInterface, String) -> Unit,
) : BaseFullscreenAnimationDialog(context, R.layout.quote_dialog_selected_type) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowAnimations(R.style.bottom_in_out)

        // The safe calls skip any view the layout lacks, so a missing id leaves that field unset.
        findViewById<TextView>(R.id.stock_name)?.text = bkStrengthStockData.stockName
        findViewById<TextView>(R.id.stock_code)?.text = bkStrengthStockData.stockCode.formatStockCode()

        findViewById<View>(R.id.dialog_close)?.setOnClickListener { dismiss() }

        // The dialog does not dismiss itself here; the callback gets the dialog so it can close
        // it.
        findViewById<View>(R.id.zjzf)?.setOnClickListener { onClickTools(this, "ZLCM") }

        findViewById<View>(R.id.ldzf)?.setOnClickListener { onClickTools(this, "LDZF") }

    }
}
