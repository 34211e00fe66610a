/*
 * Portrait goods list shown as a transparent full-screen dialog that slides in from the bottom and
 * closes on an outside touch or the close icon. setAdapterData fills its vertical list, and
 * tapping an item opens goods details through ClassesTools with the value from
 * livingBuryCallback.getBuryLiveShoppingBtn().
 */
package com.dornevan.live.living.goods

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.ClassesTools
import com.dornevan.live.LivingBuryCallback
import com.dornevan.live.R
import com.zenvora.base.BaseFullscreenTransparentDialog
import com.zenvora.base.OnItemClickListener
import com.zenvora.http.bean.LessonGoods

class GoodsListDialog(context: Context, private val livingBuryCallback: LivingBuryCallback) :
    BaseFullscreenTransparentDialog(context, R.layout.dialog_goods_list) {

    private val mContext: Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCanceledOnTouchOutside(true)

        setWindowAnimations(R.style.bottom_in_out)

        findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }

    fun setAdapterData(data: List<LessonGoods>) {
        // If rv_goods cannot be found, the call returns without doing anything, so set the data
        // once the dialog layout is in place. Each call builds a new adapter that replaces any
        // previous one.
        val recyclerView = findViewById<RecyclerView>(R.id.rv_goods) ?: return
        recyclerView.layoutManager = LinearLayoutManager(mContext)


        val adapter = GoodsListAdapter(data, R.layout.item_goods_list)
        adapter.setOnItemClickListener(object : OnItemClickListener<LessonGoods> {
            override fun onItemClick(position: Int, data: LessonGoods) {
                ClassesTools.gotoGoodsDetails(data, livingBuryCallback.getBuryLiveShoppingBtn())
            }
        })
        recyclerView.adapter = adapter
    }


}
