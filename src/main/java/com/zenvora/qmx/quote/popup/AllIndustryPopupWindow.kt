/*
 * Shows a list of industries in a popup and pushes the chosen one back into the hosting screen.
 * `setIndustryData` puts a synthetic, preselected first entry ahead of the supplied industries and
 * gives the combined list to the adapter. A row click updates the selection flags, writes the
 * industry and a display label into the host activity, and starts that activity's list reload. It
 * then notifies the registered listener with `BTN_SELECT_HY` and dismisses the popup. The host
 * must be an `XGBaseActivity`, because `init` casts the context.
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BasePopupWindow
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.http.bean.Industry
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.JBMXGActivity
import com.zenvora.qmx.quote.activity.JSMXGActivity
import com.zenvora.qmx.quote.activity.XGBaseActivity
import com.zenvora.qmx.quote.adapter.AllIndustryAdapter

class AllIndustryPopupWindow(context: Context) : BasePopupWindow(context) {
    private val mContext: Context
    private var activity: XGBaseActivity
    private val industryData: ArrayList<Industry>
    private var rv: RecyclerView? = null
    private var adapter: AllIndustryAdapter? = null

    private var listener: OnItemClickListener? = null


    init {
        mContext = context
        // Throws ClassCastException during construction if the popup is created with any other
        // kind of context.
        activity = mContext as XGBaseActivity
        industryData = ArrayList()
        width = ViewGroup.LayoutParams.MATCH_PARENT
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.pop_all_industry, null)
        setContentView(contentView)
        rv = contentView.findViewById(R.id.rv_all_industry)
        rv?.layoutManager = LinearLayoutManager(mContext)
        adapter = AllIndustryAdapter()
        rv?.adapter = adapter
        // The position is used directly as an index into industryData, the list passed to the
        // adapter, so the synthetic first entry sits at position 0.
        adapter?.setOnItemClickListener { baseMultiItemAdapter, view, position ->
            val industry = baseMultiItemAdapter.getItem(position) as Industry
            val size = industryData.size
            if (size > 0) {
                // Clears every flag and sets only the clicked one. For example, clicking position
                // 2 of 5 rows leaves index 2 as the single selected entry.
                for (i in 0 until size) {
                    industryData[i].isSelect = false
                    if (position == i) {
                        industryData[i].isSelect = true
                    }
                }
            }
            // The industry is assigned before any reload call. Host activities that are neither
            // subclass get the field set but no reload.
            activity.industry = industryData[position].subordinateToTheIndustry
            when (activity) {
                is JSMXGActivity -> {
                    (activity as JSMXGActivity).getJsmList()
                }
                is JBMXGActivity -> {
                    (activity as JBMXGActivity).getJbmList()
                }
            }
            // The label gets the count in brackets when one exists: name "Bank" with count 12
            // gives "Bank(12)". With a null count it is the bare name, or an empty string if the
            // name is null.
            if (industry.count != null) {
                activity.curHy =
                    "${industry.subordinateToTheIndustry}(${industry.count})"
            }else{
                activity.curHy = industry.subordinateToTheIndustry ?: ""
            }
            // The listener fires only after curHy is updated, so it can read the new label.
            listener?.click(BTN_SELECT_HY)
            baseMultiItemAdapter.notifyDataSetChanged()
            dismiss()
        }
    }

    /**
     * Each call appends to the existing list rather than replacing it, and adds another synthetic
     * first entry with isSelect true.
     */
    fun setIndustryData(data: List<Industry>) {
        val industry1 = Industry()
        industry1.subordinateToTheIndustry = "全部行业"
        industry1.isSelect=true
        industryData.add(industry1)
        industryData.addAll(data)
        adapter?.setList(industryData)
    }



    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {

        /**
         * Code passed to the listener when an industry row is chosen.
         */
        const val BTN_SELECT_HY=1

    }
}
