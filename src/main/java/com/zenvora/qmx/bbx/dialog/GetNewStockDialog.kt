/*
 * Shows the given StrategyStockInfo items in a horizontal list inside a dialog that ignores
 * outside taps and closes from its confirm button.
 */
package com.zenvora.qmx.bbx.dialog

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseDialog
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.adapter.GetNewStockAdapter

class GetNewStockDialog(context: Context, val data:ArrayList<StrategyStockInfo> ) :
    BaseDialog(context) {

    private val mContext = context
    /**
     * Stays null until onCreate builds it.
     */
    private var mAdapter : GetNewStockAdapter ?= null

    override fun getLayoutId(): Int {
        return R.layout.dialog_get_new_stock
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        findViewById<ShapeButton>(R.id.btn_i_know).setOnClickListener {
            dismiss()
        }
        mAdapter = GetNewStockAdapter()
        findViewById<RecyclerView>(R.id.rv_get_new_stock).layoutManager = LinearLayoutManager(mContext,
            LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_get_new_stock).adapter = mAdapter
        // Fills the list with the constructor's data once, when the dialog is first created.
        mAdapter?.setList(data)

    }

    /**
     * Redraws every row from the adapter's current data. It does nothing while mAdapter is still
     * null, that is, before onCreate has run.
     */
    fun notifyData(){
        mAdapter?.notifyDataSetChanged()
    }
}
