/*
 * Shows a list in a RecyclerView under an optional title, with an empty-state text. The
 * constructor inflates the layout, adds the title layout named by scroll_title and sets up a
 * LinearLayoutManager with a divider. setAdapter attaches the adapter and sets visibility from its
 * item count.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.common.R
import com.zenvora.http.bean.IHorizontalScrollList

import unnamed.createVerticalDividerItemDecoration

class HorizontalScrollListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_horizontal_scroll_list, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalScrollListView)
        // -1 is the absent value: no title layout is inflated and fl_title stays empty.
        val titleResId = array.getResourceId(R.styleable.HorizontalScrollListView_scroll_title, -1)
        if (titleResId != -1) {
            // Inflated with a null parent, so the root's layout_* attributes are not turned into
            // LayoutParams; addView gives it the FrameLayout defaults.
            val titleView = LayoutInflater.from(context).inflate(titleResId, null, false)
            findViewById<FrameLayout>(R.id.fl_title).addView(titleView)
        }
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                    createVerticalDividerItemDecoration(context,
                            ColorDrawable(ContextCompat.getColor(context, R.color.ds_split))))
        }
        array.recycle()
    }

    fun setAdapter(adapter: BaseQuickAdapter<IHorizontalScrollList, BaseViewHolder>) {
        findViewById<RecyclerView>(R.id.rcv_view).adapter = adapter
        // Visibility is decided from itemCount once, at this call; tv_empty gets the zero test and
        // fl_title the opposite one.
        findViewById<TextView>(R.id.tv_empty).showElseGone { adapter.itemCount == 0 }
        findViewById<FrameLayout>(R.id.fl_title).showElseGone { adapter.itemCount != 0 }
    }
}
