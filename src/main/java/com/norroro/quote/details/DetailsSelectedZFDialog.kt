/*
 * Bottom dialog with up to two toggles for a stock detail screen, keyed ZSZF and JJZF. A toggle
 * shows only when the stock type allows it and the user owns that tool. Tapping one passes the
 * dialog, the view, its key and its current checked state to onClickTools. Checks change only
 * through setViewChecked, which this class never calls itself.
 */
package com.norroro.quote.details

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import com.dornevan.quote.StockBottomViewType
import com.norroro.quote.R
import com.zenvora.base.BaseFullscreenAnimationDialog
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.common.tools.ToolsPermissionHelper

class DetailsSelectedZFDialog(
    context: Context,
    private val stockType: StockBottomViewType,
    private val onClickTools: ((dialog: DialogInterface, view: CheckedTextView, toolsKey: String, select: Boolean) -> Unit)
) : BaseFullscreenAnimationDialog(context, R.layout.quote_dialog_selected_zf) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowAnimations(R.style.bottom_in_out)
        findViewById<View?>(R.id.dialog_close)?.setOnClickListener {
            dismiss()
        }

        // Applies the constructor's type once the layout exists; callers may call changeStockType
        // again later to switch type without recreating the dialog.
        changeStockType(stockType)
    }

    /**
     * For example, INDEX shows zszf if the user has ZSZF but always hides jgzf, YUAN hides zszf,
     * and STOCK can show both.
     */
    fun changeStockType(stockType: StockBottomViewType) {
        findViewById<CheckedTextView?>(R.id.zszf)?.apply {
            val show = stockType != StockBottomViewType.YUAN
                    && ToolsPermissionHelper.userHasTools("ZSZF")
            if (show) {
                setVisible()
                setBarViewOnClickListener(this, "ZSZF")
            } else {
                setGone()
            }
        }
        findViewById<CheckedTextView?>(R.id.jgzf)?.apply {
            val show =
                stockType == StockBottomViewType.STOCK
                        && ToolsPermissionHelper.userHasTools("JJZF")
            if (show) {
                setVisible()
                setBarViewOnClickListener(this, "JJZF")
            } else {
                setGone()
            }
        }
    }

    /**
     * At most one toggle ends up checked; a key matching neither view, or checked set to false,
     * clears both.
     */
    fun setViewChecked(toolsKey: String, checked: Boolean) {
        findViewById<CheckedTextView?>(R.id.zszf)?.apply {
            isChecked = checked && toolsKey == "ZSZF"
        }
        findViewById<CheckedTextView?>(R.id.jgzf)?.apply {
            isChecked = checked && toolsKey == "JJZF"
        }
    }

    private fun setBarViewOnClickListener(
        stockBottomBarView: CheckedTextView,
        toolsKey: String
    ) {
        stockBottomBarView.setOnClickListener {
            (it as CheckedTextView).apply {
                // This class never changes isChecked, so the callback gets the value as it stood
                // when the listener ran.
                val select = this.isChecked
                onClickTools(this@DetailsSelectedZFDialog, this, toolsKey, select)
            }
        }

    }

}
