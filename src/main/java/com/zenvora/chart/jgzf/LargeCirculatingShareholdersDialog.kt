/*
 * Shows a fullscreen list of large circulating shareholders for one trading quarter, with all
 * state held in JGZFViewModel. onCreate wires the close button, the lock toggle, the previous/next
 * quarter buttons and the list, then loads the first request's quarter, or shows the empty state
 * when there is none. Quarter buttons call the view model's move methods, use their Boolean
 * results to enable the buttons, then reload through changeDataByVnsStockTradeQuartersData and
 * changeData, whose success callback feeds setData. setData fills the dates from the first row,
 * switches the empty-state views, and inserts the selected shareholder's investment details as an
 * extra row right after it.
 */
package com.zenvora.chart.jgzf

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseFullscreenDialog
import com.zenvora.base.OnItemClickListener
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.ToggleView
import com.zenvora.chart.R
import com.zenvora.http.ListInfo
import com.zenvora.http.bean.VnsCirShareholderTenData
import com.zenvora.http.bean.VnsPrivInstsInvestsNewestData
import com.zenvora.http.bean.VnsStockTradeQuartersData

class LargeCirculatingShareholdersDialog(
    context: Context,
    private val jgzfViewModel: JGZFViewModel
) : BaseFullscreenDialog(context, R.layout.dialog_large_circulating_shareholders) {

    /**
     * Built in init so that every click listener is attached before onCreate hands the adapter to
     * the RecyclerView.
     */
    private val mLargeCirculatingShareholdersAdapter: LargeCirculatingShareholdersAdapter

    init {
        mLargeCirculatingShareholdersAdapter = LargeCirculatingShareholdersAdapter().apply {
            setOnItemClickListener(
                object : OnItemClickListener<Any> {
                    override fun onItemClick(position: Int, data: Any) {
                        // The adapter's rows mix shareholders with the inserted details row, so
                        // only shareholder rows react; tapping one stores it as the current
                        // selection in the view model and closes the dialog.
                        if (data is VnsCirShareholderTenData) {
                            jgzfViewModel.setCurrentVnsCirShareholderTenData(data)
                            dismiss()
                        }
                    }
                }
            )
            // Opens the institution page by route, passing the shareholder's instId and name as
            // extras.
            setShareholderDetailsClickListener(object : OnItemClickListener<VnsCirShareholderTenData> {
                override fun onItemClick(position: Int, data: VnsCirShareholderTenData) {
                    ARouter.getInstance()
                        .build("/stock/smlyb")
                        .withString("INST_ID", data.instId)
                        .withString("INST_NAME", data.name).navigation()
                }
            })
            setCurrentQuarterInvestmentMoreClickListener(object :
                OnItemClickListener<VnsCirShareholderTenData> {
                override fun onItemClick(position: Int, data: VnsCirShareholderTenData) {
                    // Does nothing when the view model has no current quarter; otherwise the
                    // quarter's name goes last, next to the shareholder's own tradeQuarter.
                    jgzfViewModel.getCurrentVnsStockTradeQuartersData()?.run {
                        InvestmentDetailsForTheCurrentQuarterActivity.startActivity(
                            context,
                            data.instId,
                            data.tradeQuarter,
                            data.name,
                            this.name
                        )
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.large_circulating_shareholders_close)!!.setOnClickListener {
            dismiss()
        }
        // Toggle changes are written back to the view model's lock flag, and the toggle starts
        // from that flag's current value.
        findViewById<ToggleView>(R.id.lock_to_view_seasonal_data)!!.onToggleChangeListener {
            jgzfViewModel.setIsItLocked(it)
        }
        findViewById<ToggleView>(R.id.lock_to_view_seasonal_data)!!.setToggle(jgzfViewModel.isItLocked())
        findViewById<TextView>(R.id.the_previous_quarter)!!.setOnClickListener {
            // The previous button's state comes from the result of thePreviousQuarter(), while the
            // next button is re-queried; the reload then uses whatever quarter the view model
            // reports as current after the move.
            changeThePreviousAndNextQuarterState(
                jgzfViewModel.thePreviousQuarter(), jgzfViewModel.haveTheNextQuarter()
            )
            changeDataByVnsStockTradeQuartersData(jgzfViewModel.getCurrentVnsStockTradeQuartersData())
        }
        findViewById<TextView>(R.id.the_next_quarter)!!.setOnClickListener {
            changeThePreviousAndNextQuarterState(
                jgzfViewModel.haveThePreviousQuarter(), jgzfViewModel.theNextQuarter()
            )
            changeDataByVnsStockTradeQuartersData(jgzfViewModel.getCurrentVnsStockTradeQuartersData())
        }
        findViewById<RecyclerView>(R.id.details_recycler_view)!!.layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.details_recycler_view)!!.adapter = mLargeCirculatingShareholdersAdapter
        // The triple is read as quarter name, trade date and trade quarter; a null triple skips
        // the request and shows the empty state with "--" dates.
        jgzfViewModel.getFirstRequestInfo().run {
            if (this == null) {
                setData(null, null, null)
            } else {
                changeData(
                    this.first,
                    this.second,
                    this.third
                )
            }
        }
        // Sets the initial enabled state of both quarter buttons from the view model.
        changeThePreviousAndNextQuarterState(
            jgzfViewModel.haveThePreviousQuarter(), jgzfViewModel.haveTheNextQuarter()
        )
    }

    private fun changeThePreviousAndNextQuarterState(
        haveThePreviousQuarter: Boolean, haveTheNextQuarter: Boolean
    ) {
        findViewById<TextView>(R.id.the_previous_quarter)!!.isEnabled = haveThePreviousQuarter
        findViewById<TextView>(R.id.the_next_quarter)!!.isEnabled = haveTheNextQuarter
    }

    private fun changeDataByVnsStockTradeQuartersData(vnsStockTradeQuartersData: VnsStockTradeQuartersData?) {
        // With no current quarter, the screen keeps its present data and label.
        if (vnsStockTradeQuartersData == null) return
        changeData(
            vnsStockTradeQuartersData.name,
            vnsStockTradeQuartersData.tradeDateEnd.time2Str("yyyy-MM-dd"),
            vnsStockTradeQuartersData.tradeQuarter
        )
    }

    private fun changeData(
        quarterName: String?,
        tradeDate: String?,
        tradeQuarter: String?
    ) {
        // The label changes at once, before the request returns, so after a failed request it
        // names the new quarter while the list still shows the old one.
        findViewById<TextView>(R.id.quarter_name)!!.text = quarterName

        // Null date or quarter is sent as an empty string; on success the result's first item is
        // the list, the first half of its second item is the selected shareholder, and its third
        // item is the details data.
        jgzfViewModel.getVnsCirShareholderTen(
            tradeDate.orEmpty(), tradeQuarter.orEmpty(),
            {
                setData(it.first, it.second.first, it.third)
            },
            {
                // On failure only a long toast is shown; the list is not cleared.
                showLongToast("抱歉！信息查询失败")
            }
        )
    }

    private fun setData(
        list: List<VnsCirShareholderTenData>?,
        vnsCirShareholderTenData: VnsCirShareholderTenData?,
        data: ListInfo<VnsPrivInstsInvestsNewestData>?
    ) {
        // Both dates come from the first row only; a null or empty list falls to the branch that
        // shows "--".
        val item = list?.firstOrNull()
        item?.run {
            findViewById<TextView>(R.id.disclosure_date)!!.text =
                String.format(
                    "披露日期：%s", disclosureTime?.time2Str("yyyy-MM-dd") ?: "--"
                )
            findViewById<TextView>(R.id.profit_calculation_deadline)!!.text =
                String.format(
                    "盈利计算截止至：%s",
                    roiEndDate?.time2Str("yyyy-MM-dd") ?: "--"
                )
        } ?: kotlin.run {
            findViewById<TextView>(R.id.disclosure_date)!!.text =
                "披露日期：--"
            findViewById<TextView>(R.id.profit_calculation_deadline)!!.text =
                "盈利计算截止至：--"
        }

        // An empty or null list hides the RecyclerView and shows the no-data image and text
        // instead.
        if (list.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.no_data_image)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.no_data_text)!!.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.details_recycler_view)!!.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.no_data_image)!!.visibility = View.GONE
            findViewById<TextView>(R.id.no_data_text)!!.visibility = View.GONE
            findViewById<RecyclerView>(R.id.details_recycler_view)!!.visibility = View.VISIBLE
            // The selection is set before the list so the adapter can mark the selected row when
            // it binds.
            mLargeCirculatingShareholdersAdapter.selectedVnsCirShareholderTenData =
                vnsCirShareholderTenData
            mLargeCirculatingShareholdersAdapter.setVnsCirShareholderTenDataList(list)

            // Stays -1 when nothing is selected or its instId is not in the list, and then no
            // details row is added.
            var selectedIndex = -1
            if (vnsCirShareholderTenData != null) {
                selectedIndex = list.indexOfFirst {
                    it.instId == vnsCirShareholderTenData.instId
                }
            }
            // The selected shareholder's investment details are shown as a row right below it
            val rows = ArrayList<Any>(list)
            if (selectedIndex >= 0 && data != null) {
                // If selectedIndex is 2, the details row goes to position 3. Null details
                // insert no row.
                rows.add(selectedIndex + 1, data)
            }
            mLargeCirculatingShareholdersAdapter.setData(rows)
            // Scrolls so the selected shareholder is in view, with its details row below it.
            findViewById<RecyclerView>(R.id.details_recycler_view)!!.layoutManager?.scrollToPosition(
                selectedIndex
            )
        }
    }
}
