/*
 * Landscape goods list dialog that slides in from the right and lists goods with the landscape
 * item layout. Tapping an item opens goods details through ClassesTools with the value from
 * livingBuryCallback.getBuryLiveShoppingBtn(). After each show it asks
 * LandscapeNavigationBarHelper whether a navigation bar exists and pads the root view's right edge
 * by the bar's height.
 */
package com.dornevan.live.living.goods

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.ClassesTools
import com.dornevan.live.LivingBuryCallback
import com.dornevan.live.R
import com.zenvora.base.BaseFullscreenTransparentDialog
import com.zenvora.base.OnItemClickListener
import com.zenvora.base.utils.LandscapeNavigationBarHelper
import com.zenvora.http.bean.LessonGoods

class GoodsListLandscapeDialog(context: Context, private val livingBuryCallback: LivingBuryCallback) :
    BaseFullscreenTransparentDialog(context, R.layout.dialog_goods_list_landscape) {

    private val mContext: Context = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCanceledOnTouchOutside(true)

        setWindowAnimations(R.style.right_in_out)

        findViewById<View>(R.id.iv_close)?.setOnClickListener { dismiss() }
    }

    override fun show() {
        super.show()
        // Runs after super.show() so that the window and root_view exist before any padding is
        // applied.
        setFullscreen()
    }

    /**
     * Returns without doing anything if rv_goods is missing, so call it once the layout is in
     * place; every call swaps in a new adapter.
     */
    fun setAdapterData(data: List<LessonGoods>) {
        val recyclerView = findViewById<RecyclerView>(R.id.rv_goods) ?: return
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        val adapter = GoodsListAdapter(data, R.layout.item_goods_list_landscape)
        adapter.setOnItemClickListener(object : OnItemClickListener<LessonGoods> {
            override fun onItemClick(position: Int, data: LessonGoods) {
                ClassesTools.gotoGoodsDetails(data, livingBuryCallback.getBuryLiveShoppingBtn())
            }
        })
        recyclerView.adapter = adapter
    }

    private fun setFullscreen() {
        val window = window
        if (window != null) {
            // The helper reports whether a bar exists and how tall it is. Only when isBar is true
            // does root_view get right padding equal to barHeight, for example 120 px, which keeps
            // the list from being drawn under the bar.
            LandscapeNavigationBarHelper.isNavigationBarExist(context, window) { isBar, barHeight ->
                if (isBar) {
                    findViewById<FrameLayout>(R.id.root_view)
                        ?.setPadding(0, 0, barHeight, 0)
                }
            }
        }
    }
}
