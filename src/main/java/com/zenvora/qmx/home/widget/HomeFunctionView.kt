/*
 * Shows the home page tool entries in a RecyclerView grid backed by HomeFunctionAdapter. The init
 * block attaches the adapter with five columns, and setData later changes the column count to the
 * item count before handing the list to the adapter.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.HomeFunctionAdapter

/**
 *首页功能区样式
 */
class HomeFunctionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val mAdapter by lazy { HomeFunctionAdapter() }

    init {
        View.inflate(context, R.layout.view_home_function, this)


        findViewById<RecyclerView>(R.id.rcv_view).apply {
            // Five columns apply only until the first setData call replaces the count.
            layoutManager = GridLayoutManager(context, 5)
            adapter = mAdapter
        }
    }


    fun setData(info: List<IndexToolDetail>) {
        val gridLayoutManager = findViewById<RecyclerView>(R.id.rcv_view).layoutManager as GridLayoutManager
        // One column per item keeps every tool in a single row. An empty list keeps one column,
        // the least GridLayoutManager accepts.
        gridLayoutManager.spanCount = info.size.coerceAtLeast(1)
        mAdapter.setList(info)
    }

    /**
     * Rebinds every row from the list the adapter already holds, for items that changed in place
     * without a new setData call.
     */
    fun notifyDataChange() {
        mAdapter.notifyDataSetChanged()
    }
}
