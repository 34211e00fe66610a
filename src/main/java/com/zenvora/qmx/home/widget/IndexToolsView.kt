/*
 * Shows categories of tools as a row of tab titles above a five-column grid. setData copies each
 * category's name into titles and its items into dataMaps under the same index. It then loads the
 * first category into the grid and rebuilds the tabs, and a tab click swaps the grid to that
 * category's items.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.widget.LinearWarpView
import com.zenvora.http.bean.IndexTool
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.ShortCutAdapter

class IndexToolsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private val mAdapter by lazy { ShortCutAdapter() }
    private val dataMaps by lazy { ArrayMap<Int, ArrayList<IndexToolDetail>>() }
    private val titles by lazy { ArrayList<String>() }

    init {
        inflate(context, R.layout.view_index_tools, this)
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = GridLayoutManager(context, 5)
            adapter = this@IndexToolsView.mAdapter
        }
    }

    fun setData(info: List<IndexTool>?) {
        // A null list skips the rebuild, so the previous titles and groups stay and are shown
        // again from the first one.
        if (info != null) {
            titles.clear()
            dataMaps.clear()
            info.forEachIndexed { index, tool ->
                titles.add(tool.name)
                ArrayList<IndexToolDetail>().apply {
                    // A category with null items still gets an empty list, which keeps every index
                    // in dataMaps matched to a title.
                    tool.items?.forEach {
                        add(it)
                    }
                }.run {
                    dataMaps[index] = this
                }
            }
        }


        mAdapter.setList(dataMaps[0])
        initTab()
    }

    private fun initTab() {
        findViewById<LinearWarpView>(R.id.group).setData(titles)
        findViewById<LinearWarpView>(R.id.group).setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // The tab index is used as the map key, so it must follow the order in which
                // titles were added.
                mAdapter.setList(dataMaps[which])
            }

        })
    }
}
