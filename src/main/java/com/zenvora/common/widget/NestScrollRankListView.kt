/*
 * Wraps a rank list inflated from a layout, with a collapsing toolbar container for a
 * caller-supplied header. setHeaderView puts a view into that container. setRankData fills the
 * rank tabs and forwards tab clicks to a callback. setAdapter only stores two adapters in fields.
 */
package com.zenvora.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.R
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.IRankTabList

class NestScrollRankListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Set only by setAdapter; nothing in this class reads them.
     */
    private var mAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null
    private var mCategoryAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>? = null


    init {
        inflate(context, R.layout.view_nest_rank_list, this)
        val rankList = findViewById<RankListView>(R.id.rank_list)

    }

    /**
     * The header is added on each call, so calling twice adds two headers.
     */
    fun setHeaderView(header: View) {
        val container = findViewById<CollapsingToolbarLayout>(R.id.coll_container)
        container.addView(header)
    }

    fun setRankData(leftContent: String, rankList: ArrayList<String>, block : (BkRankTypeData)->Unit) {
        val tabContainer = findViewById<RankListView>(R.id.rank_list)
        // The third argument is passed as true on every call from here.
        tabContainer.setTabRankData(leftContent, rankList, true)

        findViewById<RankListView>(R.id.rank_list).setOnTabClickListener(object : OnItemClickListener{
            override fun click(index: Int, data: Any?) {
                // A click whose data is not BkRankTypeData, including null, is dropped without
                // calling block.
                if (data is BkRankTypeData) {
                    block.invoke(data)
                }
            }

        })

    }

    fun setAdapter(adapter: BaseQuickAdapter<IRankTabList, BaseViewHolder>,categoryAdapter:BaseQuickAdapter<IRankTabList, BaseViewHolder>) {
        mAdapter = adapter
        mCategoryAdapter = categoryAdapter
    }



}
