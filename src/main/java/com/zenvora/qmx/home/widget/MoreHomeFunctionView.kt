/*
 * Grid of home function shortcuts, five per row, backed by HomeFunctionAdapter. setData pads lists
 * of nine or more items with one null before handing them to the adapter.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.zenvora.http.bean.IndexToolDetail
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.HomeFunctionAdapter
import kotlinx.android.synthetic.main.view_more_home_function.view.*

class MoreHomeFunctionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val mAdapter:HomeFunctionAdapter by lazy {
       HomeFunctionAdapter()
    }

    init {
        inflate(context, R.layout.view_more_home_function, this)

        rcv_view.layoutManager = GridLayoutManager(context,5)
        rcv_view.adapter = mAdapter
    }

    fun setData(info:ArrayList<IndexToolDetail?>){

        // With 9 items, the added null makes 10, filling two rows of 5. This mutates the caller's
        // list, and each call with nine or more items adds another null.
        if(info.size >= 9){
            info.add(null)
        }
        mAdapter.setList(info)
    }

    fun notifyDataChange(){
        // Rebinds every cell, for example after items in the passed list change in place.
        mAdapter.notifyDataSetChanged()
    }
}
