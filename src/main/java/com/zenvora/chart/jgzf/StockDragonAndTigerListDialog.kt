/*
 * Shows, for one stock, up to five buying rows, up to five selling rows and a summary row for
 * either a 1-day or a 3-day period. onCreate asks StockDragonAndTigerListDataUtils which periods
 * exist and are enabled, wires the two period tabs and starts the first load. Each load relabels
 * the column headers, then calls the view model with the period as upListType. On success,
 * showDetails fills the buy rows, the sell rows and the summary with shared per-row formatting,
 * colouring net amounts by their sign. show() then pads the bottom for a navigation bar once the
 * window exists.
 */
package com.zenvora.chart.jgzf

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.BaseFullscreenAnimationDialog
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.utils.NavigationBarHelper
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.R
import com.zenvora.chart.widget.FourColumnRowView
import com.zenvora.chart.widget.ThreeColumnRowView
import com.zenvora.http.bean.SjfcIndividualStocksBuySellNewData
import com.zenvora.http.bean.VnsStockLeadingSummaryData
import com.zenvora.http.bean.VnsStockSignsLeadingData

/**
 * 个股龙虎榜
 */
class StockDragonAndTigerListDialog(
    context: Context,
    private val vnsStockSignsLeadingData: VnsStockSignsLeadingData,
    private val viewModel: StockDragonAndTigerListViewModel
    ) : BaseFullscreenAnimationDialog(
    context,
    R.layout.dialog_stock_dragon_and_tiger_list ) {
    /**
     * The five buy rows, in the order showGroupData fills them. Being lazy, the lookup runs only
     * on first use inside showDetails, after the layout is in place; an earlier lookup could find
     * nothing and make the !! throw.
     */
    private val mBuyViewList: List<FourColumnRowView> by lazy {
        mutableListOf<FourColumnRowView>(
            findViewById<FourColumnRowView>(R.id.buy_one)!!,
            findViewById<FourColumnRowView>(R.id.buy_two)!!,
            findViewById<FourColumnRowView>(R.id.buy_three)!!,
            findViewById<FourColumnRowView>(R.id.buy_four)!!,
            findViewById<FourColumnRowView>(R.id.buy_five)!!,
        )
    }
    /**
     * The five sell rows, filled in the same order as mBuyViewList.
     */
    private val mSellViewList: List<FourColumnRowView> by lazy {
        mutableListOf<FourColumnRowView>(
            findViewById<FourColumnRowView>(R.id.sell_one)!!,
            findViewById<FourColumnRowView>(R.id.sell_two)!!,
            findViewById<FourColumnRowView>(R.id.sell_three)!!,
            findViewById<FourColumnRowView>(R.id.sell_four)!!,
            findViewById<FourColumnRowView>(R.id.sell_five)!!,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置 Dialog 进出场动画
        setWindowAnimations( R.style.bottom_in_out )

        findViewById<ImageView>( R.id.dialog_stock_dragon_and_tiger_list_close )!!
                .setOnClickListener {
                    dismiss()
                }

        // The two tab listeners keep at most one tab activated, and each listener loads only its
        // own period.
        findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!
                .setOnClickListener {
                    // Tapping the tab that is already active returns early, so the same period is
                    // not requested again.
                    if ( findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!.isActivated ) {
                        return@setOnClickListener
                    }
                    findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!.isActivated = true
                    findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!.isActivated = false
                    show1dayDragonAndTigerList()
                }

        findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!
                .setOnClickListener {
                    if ( findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!.isActivated ) {
                        return@setOnClickListener
                    }
                    findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!.isActivated = false
                    findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!.isActivated = true
                    show3dayDragonAndTigerList()
                }

        // A period is offered only if the data has it and the utility allows it to be shown. The
        // four outcomes are: both tabs; a single period with its tab hidden; or nothing loaded at
        // all.
        val isOneDaysLHB = ( StockDragonAndTigerListDataUtils.haveOneDays( vnsStockSignsLeadingData ) &&
                StockDragonAndTigerListDataUtils.isShowOneDaysLHB() )
        val isThreeDaysLHB = ( StockDragonAndTigerListDataUtils.haveThreeDays( vnsStockSignsLeadingData ) &&
                StockDragonAndTigerListDataUtils.isShowThreeDaysLHB() )
        if ( isOneDaysLHB ) {
            findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!.setVisible()
            // With both periods available, performClick runs the listener above. That activates
            // the 1-day tab, clears the 3-day tab and loads period 1, unless the 1-day tab is
            // already activated.
            if ( isThreeDaysLHB ) {
                findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!.performClick()
            }
            else {
                // With only the 1-day period there is no choice to offer, so the tab is hidden and
                // period 1 is loaded directly.
                findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!.setGone()
                show1dayDragonAndTigerList()
            }
        }
        else {
            findViewById<TextView>( R.id._1_day_dragon_and_tiger_list )!!.setGone()
        }

        if ( isThreeDaysLHB ) {
            findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!.setVisible()
            // With only the 3-day period, period 3 is loaded directly and its tab is hidden again.
            if ( !isOneDaysLHB ) {
                show3dayDragonAndTigerList()
                findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!.setGone()
            }
            else {
                // With both periods available, the 3-day tab stays visible but inactive, because
                // the 1-day tab was selected above.
                findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!.isActivated = false
            }
        }
        else {
            findViewById<TextView>( R.id._3_day_dragon_and_tiger_list )!!.setGone()
        }

    }

    /**
     * setFullscreen needs the window that super.show() sets up, so it must run after it.
     */
    override fun show() {
        super.show()
        setFullscreen()
    }

    /**
     * upListType is 1 or 3, as passed by the two show methods. The success callback gets three
     * nullable parts: buy list, sell list and summary.
     */
    private fun getDetails( upListType: Int ) {
        viewModel.getDetails(
            vnsStockSignsLeadingData,
            upListType,
            {
                // Null lists become empty and null entries are dropped. A null summary returns
                // from the lambda before showDetails runs, so the rows from the previous load stay
                // on screen.
                showDetails( it.first?.filterNotNull() ?: emptyList(), it.second?.filterNotNull() ?: emptyList(), it.third ?: return@getDetails )
            },
            {
                // On failure only a toast is shown, and the rows already displayed are left
                // unchanged.
                showLongToast("抱歉！信息查询失败")
            }
        )
    }

    private fun showDetails(
        buyList: List<SjfcIndividualStocksBuySellNewData>,
        sellList: List<SjfcIndividualStocksBuySellNewData>,
        summary: VnsStockLeadingSummaryData
    ) {
        showGroupData( mBuyViewList, buyList )
        showGroupData( mSellViewList, sellList )
        showSummaryData( summary, findViewById( R.id.summary_view )!! )
    }

    /**
     * Rows beyond the data are hidden, and data beyond the rows is ignored. For example, with 5
     * views and 3 items, rows 0–2 are filled and rows 3–4 are hidden. With 7 items, only the first
     * 5 are shown.
     */
    private fun showGroupData(
        viewList: List<FourColumnRowView>,
        dataList: List<SjfcIndividualStocksBuySellNewData>
    ) {
        val viewListSize: Int = viewList.size
        val dataListSize: Int = dataList.size
        if ( dataListSize >= viewListSize ) {
            for ( (index, view) in viewList.withIndex() ) {
                showOneRowData( dataList[ index ], view )
            }
        }
        else {
            for ( index in 0 until dataListSize ) {
                showOneRowData( dataList[ index ], viewList[ index ] )
            }
            if ( dataListSize < viewListSize ) {
                for ( index in dataListSize until viewListSize ) {
                    viewList[ index ].setGone()
                }
            }
        }
    }

    /**
     * Columns are trade name, buy amount, sell amount and net amount. setVisible is called first,
     * so a row hidden by an earlier, shorter list reappears when it is reused.
     */
    private fun showOneRowData(
        sjfcIndividualStocksBuySellNewData: SjfcIndividualStocksBuySellNewData,
        fourColumnRowView: FourColumnRowView
    ) {
        fourColumnRowView.setVisible()
        ( fourColumnRowView as ThreeColumnRowView ).setFirstText( sjfcIndividualStocksBuySellNewData.tradeName )
        fourColumnRowView.setSecondText( NumberFormatUtils.numberFormat( sjfcIndividualStocksBuySellNewData.buyAmount ) )
        fourColumnRowView.setThirdText( NumberFormatUtils.numberFormat( sjfcIndividualStocksBuySellNewData.sellAmount ) )
        // The sign is read from the text of netAmount. A leading "-" selects the negative
        // formatter and the _FF2CA93F colour; any other value, zero included, uses the positive
        // formatter and _FFE6353A.
        if ( sjfcIndividualStocksBuySellNewData.netAmount.startsWith("-") ) {
            fourColumnRowView.setFourthText(
                NumberFormatUtils.negativeNumberFormat( sjfcIndividualStocksBuySellNewData.netAmount ),
                ContextCompat.getColor( context, R.color._FF2CA93F )
            )
        }
        else {
            fourColumnRowView.setFourthText(
                NumberFormatUtils.positiveNumberFormat( sjfcIndividualStocksBuySellNewData.netAmount ),
                ContextCompat.getColor( context, R.color._FFE6353A )
            )
        }
    }

    /**
     * Fills the summary row with the same formatting and sign-based colour rule as showOneRowData.
     * Its first column is left untouched.
     */
    private fun showSummaryData(
        summary: VnsStockLeadingSummaryData,
        fourColumnRowView: FourColumnRowView
    ) {
        ( fourColumnRowView as ThreeColumnRowView ).setSecondText( NumberFormatUtils.numberFormat( summary.leadingBuyAmount ) )
        fourColumnRowView.setThirdText( NumberFormatUtils.numberFormat( summary.leadingSellAmount ) )
        if ( summary.leadingNetAmount.startsWith("-") ) {
            fourColumnRowView.setFourthText(
                NumberFormatUtils.negativeNumberFormat( summary.leadingNetAmount ),
                ContextCompat.getColor( context, R.color._FF2CA93F )
            )
        }
        else {
            fourColumnRowView.setFourthText(
                NumberFormatUtils.positiveNumberFormat( summary.leadingNetAmount ),
                ContextCompat.getColor( context, R.color._FFE6353A )
            )
        }
    }

    /**
     * Relabels the buy and sell header columns for one day before requesting period 1. The headers
     * therefore change at once, even if the request later fails.
     */
    private fun show1dayDragonAndTigerList() {
        ( findViewById<FourColumnRowView>( R.id.buy_title ) as ThreeColumnRowView ).setSecondText( "1日买入" )
        ( findViewById<FourColumnRowView>( R.id.buy_title ) as ThreeColumnRowView ).setThirdText( "1日卖出" )
        findViewById<FourColumnRowView>( R.id.buy_title )!!.setFourthText( "1日净额" )
        ( findViewById<FourColumnRowView>( R.id.sell_title ) as ThreeColumnRowView ).setSecondText( "1日买入" )
        ( findViewById<FourColumnRowView>( R.id.sell_title ) as ThreeColumnRowView ).setThirdText( "1日卖出" )
        findViewById<FourColumnRowView>( R.id.sell_title )!!.setFourthText( "1日净额" )
        getDetails( 1 )
    }

    /**
     * Relabels the buy and sell header columns for three days, then requests period 3.
     */
    private fun show3dayDragonAndTigerList() {
        ( findViewById<FourColumnRowView>( R.id.buy_title ) as ThreeColumnRowView ).setSecondText( "3日买入" )
        ( findViewById<FourColumnRowView>( R.id.buy_title ) as ThreeColumnRowView ).setThirdText( "3日卖出" )
        findViewById<FourColumnRowView>( R.id.buy_title )!!.setFourthText( "3日净额" )
        ( findViewById<FourColumnRowView>( R.id.sell_title ) as ThreeColumnRowView ).setSecondText( "3日买入" )
        ( findViewById<FourColumnRowView>( R.id.sell_title ) as ThreeColumnRowView ).setThirdText( "3日卖出" )
        findViewById<FourColumnRowView>( R.id.sell_title )!!.setFourthText( "3日净额" )
        getDetails( 3 )
    }

    /**
     * 设置全屏幕
     */
    private fun setFullscreen() {
        // If the window is null, nothing is adjusted.
        window?.let {
            // The helper reports whether a navigation bar is present and its height. Only when a
            // bar is present does the bottom Space grow, so the content clears it.
            NavigationBarHelper.isNavigationBarExist( context, it ) { isBottombar, bottombarHeight ->
                if ( isBottombar ) {
                    findViewById<Space>( R.id.bottom_space )
                        .apply {
                            val layoutParams = findViewById<Space>( R.id.bottom_space )!!.layoutParams
                            // The height is 18 dp converted by getDp plus the bar height,
                            // truncated by toInt. For example, if 18.getDp() gives 54 and the bar
                            // is 126, the height becomes 180.
                            layoutParams.height = ( 18.getDp() + bottombarHeight ).toInt()
                            this!!.layoutParams = layoutParams
                        }
                }
            }
        }
    }
}
