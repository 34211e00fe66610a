/*
 * Wraps a RecyclerView of holding position details together with two optional tag labels. The
 * constructor inflates the layout and attaches the adapter with a vertical LinearLayoutManager.
 * setQuoteChanceInfo passes each new list straight to the adapter's setList. The tag methods
 * toggle their labels independently of the list.
 */
package com.zenvora.vip.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.vip.R
import com.zenvora.vip.adapter.FiveStarQuoteChanceAdapter

class FiveStarQuoteChanceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val mContext: Context = context
    private var quoteChanceAdapter: FiveStarQuoteChanceAdapter? = null

    init {
        inflate(context, R.layout.view_five_star_quote_chance, this)
        initQuoteChanRv()
    }

    private fun initQuoteChanRv() {
        quoteChanceAdapter = FiveStarQuoteChanceAdapter()
        findViewById<RecyclerView>(R.id.rv_quote_chance).adapter = quoteChanceAdapter
        findViewById<RecyclerView>(R.id.rv_quote_chance).layoutManager = LinearLayoutManager(mContext)
    }


    fun setQuoteChanceInfo(info: List<HoldPositionDetail>) {
        quoteChanceAdapter?.setList(info)
    }

    /**
     * Each tag method shows its label on true and calls gone() on it on false, so a caller can
     * switch a tag either way at any time.
     */
    fun showBestTag(isBest: Boolean) {
        if (isBest)
            findViewById<TextView>(R.id.tv_jqzj).show()
        else
            findViewById<TextView>(R.id.tv_jqzj).gone()
    }

    fun showNewTag(isNew: Boolean) {
        if (isNew)
            findViewById<TextView>(R.id.tv_zjyq).show()
        else
            findViewById<TextView>(R.id.tv_zjyq).gone()
    }

}
