/*
 * Shows a stock's LHB detail for one trade date: the buy and sell totals with the listing reason,
 * the top-five buy and sell tables, and a live quote. The launch extras set code, name, tradeDay
 * and upListType. The selected date changes only through onDateChange, which updates those fields,
 * the date label and the previous/next buttons, then calls loadData to fire three requests. The
 * selectable dates arrive later from loadLHBDate into dates, and currentPosition indexes that list
 * for the arrows and the date dialog. Quote pushes go through onNewQuote and are cached in
 * categories[0], so snapshot events can redraw them together with the latest snapshot data.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TitleView
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.LhbDate
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.SnapeShotBean
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.LHBBuySellTop5Adapter
import com.zenvora.qmx.quote.dialog.LhbDateDialog
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.socket.util.getHS
import com.zenvora.socket.util.getTradeAmount
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class LHBStockDetailActivity : BaseActivity(), OnQuoteListener {

    /**
     * This field and the next three are filled from intent extras of the same names during
     * onCreate. Each keeps its default when its extra is absent.
     */
    @JvmField
    var code: String? = null

    @JvmField
    var name: String? = null

    @JvmField
    var tradeDay: Long = 0L

    /**
     * onDateChange gives the value 3 special handling by adding a drawable to the date label.
     */
    @JvmField
    var upListType: Int = 1

    /**
     * Index into dates of the selected entry. The arrow handlers clamp it, and the dialog's pick
     * or the matching entry found by loadLHBDate can replace it.
     */
    private var currentPosition = 0

    /**
     * Created on the first showDialog and reused afterwards.
     */
    private var dialog: LhbDateDialog? = null

    val buyAdapter by lazy { LHBBuySellTop5Adapter() }
    val sellAdapter by lazy { LHBBuySellTop5Adapter() }

    /**
     * Text color for a disabled previous/next button.
     */
    private val gray: Int by lazy { getColors(R.color.ds_fourth_level_text) }

    /**
     * Holds the single Category for code. onNewQuote updates its quote and onSnapshotUpdate reads
     * it back.
     */
    private val categories = ArrayList<Category>()

    /**
     * Selectable dates in server order. The list is empty until loadLHBDate completes.
     */
    private val dates = ArrayList<LhbDate>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lhb_stock_detail)
        // Injection must run before initView and initRecyclerView, because they read name, code,
        // tradeDay and upListType. The first onDateChange inside initRecyclerView loads data for
        // the launch date while loadLHBDate fetches the date list.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        initView()
        initRecyclerView()
        loadLHBDate()
        queryQuote()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_lhb_buy).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = buyAdapter
        }
        findViewById<RecyclerView>(R.id.rv_lhb_sell).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = sellAdapter
        }
        // This runs before dates is filled, so both arrows start disabled (position 0, size 0)
        // until loadLHBDate re-evaluates them.
        onDateChange(LhbDate(tradeDay, upListType))
        findViewById<TextView>(R.id.tv_date).setOnClickListener {
            showDialog()
        }
        findViewById<TextView>(R.id.tv_previous_day).setOnClickListener {
            // Steps back one entry and stops at index 0: from 2 it goes to 1, and from 0 it stays
            // at 0.
            if (--currentPosition <= 0) {
                currentPosition = 0
            }
            onDateChange(dates[currentPosition])
        }

        findViewById<TextView>(R.id.tv_next_day).setOnClickListener {
            // Steps forward and stops at the last index: with 5 dates, position 4 stays at 4.
            if (++currentPosition >= dates.size - 1) {
                currentPosition = dates.size - 1
            }
            onDateChange(dates[currentPosition])
        }

        // Both tables use the same header layout, with the two colors swapped.
        buyAdapter.addHeaderView(createHeaderView("买入/卖出", "#E6353A", "#2CA93F"))
        sellAdapter.addHeaderView(createHeaderView("卖出/买入", "#2CA93F", "#E6353A"))
    }

    /**
     * Enables or disables the view and picks its text color: ColorService.natureColor when
     * enabled, gray otherwise.
     */
    private fun isEnable(view: TextView, isEnable: Boolean) {
        view.setTextColor(if (isEnable) ColorService.natureColor else gray)
        view.isEnabled = isEnable
    }

    /**
     * Writes the chosen entry's tradeDate and upListType into the fields that the requests read,
     * so this must happen before loadData.
     */
    private fun onDateChange(date: LhbDate) {
        tradeDay = date.tradeDate
        upListType = date.upListType
        findViewById<TextView>(R.id.tv_next_day).apply {
            isEnable(this, currentPosition < dates.size - 1)
        }

        findViewById<TextView>(R.id.tv_previous_day).apply {
            isEnable(this, currentPosition > 0)
        }

        // Marks only the entry at currentPosition as checked.
        dates.forEachIndexed { index, lhbDate ->
            lhbDate.isCheck = currentPosition == index
        }

        // For type 3 the label becomes the date followed by a drawable. If getDrawable returns
        // null, the label keeps its previous text.
        if (date.upListType == 3) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.ic_three_day)
            if (drawable != null) {
                val builder = SpannableStringUtils.Builder()
                    .append(date.tradeDate.time2YearMonth())
                    .append(" ").append(" ")
                    .setDrawable(drawable, 2)
                    .append(" ")
                    .create()
                findViewById<TextView>(R.id.tv_date).text = builder
            }
        } else {
            findViewById<TextView>(R.id.tv_date).text = date.tradeDate.time2YearMonth()
        }

        loadData()
    }

    /**
     * The dialog is built once with the dates list. Later opens only call refresh with
     * currentPosition.
     */
    private fun showDialog() {
        if (dialog == null) {
            dialog = LhbDateDialog(this, dates)
        } else {
            dialog?.refresh(currentPosition)
        }
        dialog?.show()
        // The listener is set again on every open. On dismiss, a checkPosition inside dates'
        // bounds becomes the new selection and reloads the data, and an out-of-range value is
        // ignored.
        dialog?.setOnDismissListener {
            dialog?.let {
                if (it.checkPosition in dates.indices) {
                    currentPosition = it.checkPosition
                    onDateChange(dates[currentPosition])
                }
            }
        }
    }

    /**
     * Three independent requests. Their results can arrive in any order because each one writes
     * only its own views.
     */
    private fun loadData() {
        getLHBBuySellInfo()
        getLHBBuySellTop5("BUY")
        getLHBBuySellTop5("SELL")
    }


    /**
     * Colors characters 0–1 with startColor and characters 3–4 with endColor, leaving index 2
     * uncolored. rightTitle needs at least 5 characters, or setSpan throws.
     */
    private fun createHeaderView(
        rightTitle: String,
        startColor: String,
        endColor: String
    ): View {
        val headerView = View.inflate(this, R.layout.layout_lhb_buy_sell_top5_header, null)

        val title = headerView.findViewById<TextView>(R.id.tv_buy_sell)
        val builder = SpannableStringBuilder(rightTitle)
        //设置字体颜色
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor(startColor)),
            0, 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor(endColor)),
            3, 5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        title.text = builder
        return headerView
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        // Opens the quote detail for this stock, passing empty strings when code or name is null.
        findViewById<ConstraintLayout>(R.id.cl_stock_info).setOnClickListener {
            it.gotoQuoteDetail(
                code ?: "",
                name ?: ""
            )
        }

        findViewById<TextView>(R.id.tv_stock_name).text = name

        // Shows the stock id extracted from code, wrapped in parentheses.
        findViewById<TextView>(R.id.tv_stock_code).text = SpannableStringUtils.Builder()
            .append("(")
            .append(CategoryUtils.extractStockId(code))
            .append(")").create()
    }

    /**
     * Requests one side of the top-five table for the current tradeDay and upListType. tradeDay is
     * wrapped in a Date and formatted by getCalendarUploadTime, and the request is bound to
     * ON_DESTROY.
     */
    private fun getLHBBuySellTop5(category: String) {
        RetrofitManager.model.getLHBBuySellTop5(
            CategoryUtils.extractStockId(code),
            CategoryUtils.extractMarket(code),
            category,
            getCalendarUploadTime(Date(tradeDay)),
            upListType,
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Only "BUY" fills the buy table. Any other category fills the sell table.
                if (category == "BUY") {
                    buyAdapter.setList(it.info)
                    buyAdapter.category = category
                } else {
                    sellAdapter.setList(it.info)
                    sellAdapter.category = category
                }
            }
    }

    /**
     * Registers categories with QuoteService, with this activity as the listener. This is called
     * once, so categories holds one element.
     */
    private fun queryQuote() {
        categories.apply { add(Category().apply { id = code }) }
        QuoteService.setCategories(this, categories, this, true)
    }

    /**
     * Fills the buy and sell totals and the listing reason for the current tradeDay and
     * upListType.
     */
    private fun getLHBBuySellInfo() {
        RetrofitManager.model.getLHBBuySellInfo(
            code ?: "",
            getCalendarUploadTime(Date(tradeDay)),
            upListType
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {

                val info = it.info
                // Only the first four characters, the label, get the fixed color. The amount
                // formatted by unitTools keeps the view's own color.
                val builder = SpannableStringBuilder("买入总计 ${FormatUtil.unitTools(info.buyTotal)}元")
                builder.setSpan(
                    ForegroundColorSpan(
                        Color.parseColor("#323232")
                    ),
                    0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_total_buy).text = builder

                val builderSell = SpannableStringBuilder("卖出总计 ${FormatUtil.unitTools(info.sellTotal)}元")
                builderSell.setSpan(
                    ForegroundColorSpan(
                    Color.parseColor("#323232")),
                    0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                findViewById<TextView>(R.id.tv_total_sell).text = builderSell
                // A null reason falls back to a fixed placeholder text.
                val reason = it.info.reason?.toString() ?: "暂无"
                val reasonText = SpannableStringUtils.Builder().append("上榜理由：").append(reason)
                findViewById<TextView>(R.id.tv_reason).text = reasonText.create()
            }
    }

    /**
     * Fetches the dates for code and selects the entry that matches both tradeDay and upListType.
     * If no entry matches, currentPosition keeps its prior value.
     */
    private fun loadLHBDate() {
        RetrofitManager.model.getLHBDateInfo(
            code ?: ""
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { list ->
                list.info.forEachIndexed { index, lhbDate ->
                    lhbDate.isCheck = (tradeDay == lhbDate.tradeDate && upListType == lhbDate.upListType)
                    if (lhbDate.isCheck) {
                        currentPosition = index
                    }
                }
                dates.replace(list.info)
                // The arrow states are recomputed here because the first onDateChange ran while
                // dates was still empty.
                findViewById<TextView>(R.id.tv_next_day).apply {
                    isEnable(this, currentPosition < dates.size - 1)
                }

                findViewById<TextView>(R.id.tv_previous_day).apply {
                    isEnable(this, currentPosition > 0)
                }
            }
    }


    /**
     * Posts to the UI thread before touching views. Quotes for other ids are ignored, and an
     * accepted quote is cached in categories[0] for onSnapshotUpdate.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            quote?.let {
                if (it.id == code) {
                    categories[0].quote = it
                    setQuote(it)
                }
            }
        }
    }

    /**
     * Runs on the main thread and redraws from the cached quote, so the values taken from
     * QuoteService.snapShotMap stay current. The isNotEmpty check guards the call made before
     * queryQuote adds the category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent) {
        if (categories.isNotEmpty()) {
            setQuote(categories[0].quote)
        }
    }

    /**
     * A null quote is ignored. Price and change each fill two views. Net inflow and turnover rate
     * need a cached snapshot for code and stay untouched when there is none.
     */
    private fun setQuote(quote: Quote?) {
        quote?.run {
            findViewById<TextView>(R.id.tv_new_price_value).setLatestPrice(this)
            findViewById<TextView>(R.id.tv_zdf_value).setZDF(this)
            findViewById<TextView>(R.id.tv_day_price_value).setLatestPrice(this)
            findViewById<TextView>(R.id.tv_lhb_zdf_value).setZDF(this)
            findViewById<TextView>(R.id.tv_cje_value).text = this.getTradeAmount()
            val snapShotBean: SnapeShotBean? = QuoteService.snapShotMap[code]

            snapShotBean?.apply {
                // ltgb becomes 0 when null and is passed to getHS to compute the turnover rate.
                val ltgb = this.ltgb?.toLong() ?: 0L
                findViewById<TextView>(R.id.tv_jmr_value).text = this.getZJJLR()
                // The text color comes from getProfitOrLossColor applied to zjjlr, using 0 when
                // zjjlr is null.
                findViewById<TextView>(R.id.tv_jmr_value).setTextColor(
                    ColorService.getProfitOrLossColor(
                        zjjlr?.toFloat() ?: 0f
                    )
                )
                findViewById<TextView>(R.id.tv_hsl_value).text = quote.getHS(ltgb)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Counterpart of the QuoteService.setCategories call in queryQuote.
        QuoteService.destory(this)
    }
}
