/*
 * A RecyclerView adapter over a mixed list. Shareholder entries use one view type; any other
 * element is cast to a ListInfo of investment data and shown as a quarter-investment row. Rank
 * numbers come from a separate cache list, so a rank reflects the entry's place in that list, not
 * its adapter position. The investment row's "more" click reports the element just above it, so
 * each such row must follow a shareholder entry. Three optional listeners receive row, details and
 * "more" clicks.
 */
package com.zenvora.chart.jgzf

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.NewBaseViewHolder
import com.zenvora.base.OnItemClickListener
import com.zenvora.http.ListInfo
import com.zenvora.http.bean.VnsCirShareholderTenData
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData

class LargeCirculatingShareholdersAdapter(
    private val dataList: MutableList<Any> = ArrayList<Any>()
) : RecyclerView.Adapter<NewBaseViewHolder<*>>() {
    /**
     * Used only to compute ranks; changing it does not notify the adapter.
     */
    private val mCacheList: MutableList<VnsCirShareholderTenData> = java.util.ArrayList()
    /**
     * Its instId is passed to each shareholder row for highlighting, or -1 when nothing is
     * selected.
     */
    var selectedVnsCirShareholderTenData: VnsCirShareholderTenData? = null

    private var mOnItemClickListener: OnItemClickListener<Any>? = null
    private var mShareholderDetailsClickListener: OnItemClickListener<VnsCirShareholderTenData>? =
        null
    private var mCurrentQuarterInvestmentMoreClickListener: OnItemClickListener<VnsCirShareholderTenData>? =
        null

    companion object {
        private const val VIEW_TYPE_SELECTED = 2
        private const val VIEW_TYPE_DATA = 1
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewBaseViewHolder<*> {
        return if (viewType == VIEW_TYPE_SELECTED) {
            CurrentQuarterInvestmentViewHolder(parent)
        } else {
            // The rank is the entry's index in the cache plus one. An entry at cache index 2 gets
            // rank 3, and an entry missing from the cache gets 0 because indexOf returns -1.
            LargeCirculatingShareholdersViewHolder(parent) {
                mCacheList.indexOf(it) + 1
            }
        }
    }

    /**
     * Any element that is not a shareholder entry, null included, gets the investment row type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList[position] is VnsCirShareholderTenData) {
            VIEW_TYPE_DATA
        } else {
            VIEW_TYPE_SELECTED
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: NewBaseViewHolder<*>, position: Int) {
        when (holder) {
            is LargeCirculatingShareholdersViewHolder -> {
                val data = dataList[position] as VnsCirShareholderTenData
                holder.bindData(
                    data,
                    selectedVnsCirShareholderTenData?.instId ?: -1
                )
                holder.shareholderDetails.setOnClickListener {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move.
                    val clickPosition = holder.bindingAdapterPosition
                    mShareholderDetailsClickListener?.onItemClick(
                        clickPosition,
                        dataList[clickPosition] as VnsCirShareholderTenData
                    )
                }
            }

            is CurrentQuarterInvestmentViewHolder -> {
                @Suppress("UNCHECKED_CAST")
                val data = dataList[position] as ListInfo<VnsPrivInstsInvestsNewestData>
                holder.bindData(data)
                holder.currentQuarterInvestmentMore.setOnClickListener {
                    val clickPosition = holder.bindingAdapterPosition
                    // Reports the preceding element: an investment row at position 4 hands the
                    // shareholder entry at 3 to the listener.
                    mCurrentQuarterInvestmentMoreClickListener?.onItemClick(
                        clickPosition,
                        dataList[clickPosition - 1] as VnsCirShareholderTenData
                    )
                }
            }
        }
        // Set for both row types; the listener receives the raw element as Any.
        holder.itemView.setOnClickListener {
            val clickPosition = holder.bindingAdapterPosition
            mOnItemClickListener?.onItemClick(clickPosition, dataList[clickPosition])
        }
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old ranks until rebound. Call
     * it before setData so the refresh picks up the new ranks.
     */
    fun setVnsCirShareholderTenDataList(list: List<VnsCirShareholderTenData>) {
        mCacheList.clear()
        mCacheList.addAll(list)

    }

    /**
     * Replaces the contents of the constructor's list in place and redraws every row.
     */
    fun setData(list: List<Any>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<Any>) {
        mOnItemClickListener = onItemClickListener
    }

    fun setShareholderDetailsClickListener(shareholderDetailsClickListener: OnItemClickListener<VnsCirShareholderTenData>) {
        mShareholderDetailsClickListener = shareholderDetailsClickListener
    }

    fun setCurrentQuarterInvestmentMoreClickListener(currentQuarterInvestmentMoreClickListener: OnItemClickListener<VnsCirShareholderTenData>) {
        mCurrentQuarterInvestmentMoreClickListener = currentQuarterInvestmentMoreClickListener
    }
}
