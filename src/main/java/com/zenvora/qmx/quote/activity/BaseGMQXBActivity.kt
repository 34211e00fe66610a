/*
 * Loads a paged ranking of fund managers for a subclass screen. getGMQXB turns the selected tab
 * and the optional cutoff date into filter arguments. getGMQXBInfo tracks pageNum and requests one
 * page, bound to the ON_DESTROY event. setData merges each page into gmqxbInfo and hands it to
 * gmqxbContentAdapter. Subclasses must assign loadService, mSmart and the listener themselves,
 * since each is null-checked and simply skipped when unset.
 */
package com.zenvora.qmx.quote.activity

import androidx.lifecycle.Lifecycle
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.GMQXBInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.adapter.GMQXBContentAdapter
import com.zenvora.qmx.quote.adapter.GMQXBTopTitleAdapter
import java.util.Calendar
import java.util.Date

//初始化基金经理信息
open class BaseGMQXBActivity : BaseActivity() {

    //基金经理排行榜类型
    val gmTypeTabName by lazy {
        listOf(
            "全部",
            "明星公募", "资金最强", "收益率最高"
        )
    }

    //初始化基金经理排行榜类型数据
    fun setGMQXBTabInfo() {
        // Only index 0 ("全部") starts selected; tabInfo is never cleared here, so calling this
        // twice appends a second set of tabs.
        gmTypeTabName.forEachIndexed { index, name ->
            DigGoldTabInfo().apply {
                if (index == 0) isSelect = true
                tabName = name
                tabInfo.add(this)
            }
        }
    }

    //基金经理信息指标对应字段
    val gmqxbRankValue by lazy {
        listOf(
            "totalAsset", "marketValue", "profitRate1Y", "profitRate6M", "profitRate3M",
            "profitRate1M",
            "returnRateYtd", "totalReturnRate", "curQuarterHoldings", "curQuarterAddHoldings",
            "averageHoldingTime", "managers"
        )
    }

    //基金经理信息指标
    val gmqxbTopTabName by lazy {
        // Holds 13 headers against the 12 keys in gmqxbRankValue, with the extra header leading
        // the list.
        listOf(
            "公募名称", "资产总值(元)", "股票市值(元)",
            "近一年收益率", "近六月收益率", "近三月收益率", "近一月收益率", "今年以来收益率", "成立以来收益率",
            "当前持仓个股", "当季新进个股", "平均持股时间(天)", "基金经理"
        )
    }

    //当前排行榜类型
    var curTabName = "全部"


    //初始化当前基金经理信息页数
    var pageNum = 1

    //当前日期：截至指定日期
    var mDate: Date? = null

    //初始化基金经理排行榜类型列表
    val tabInfo = ArrayList<DigGoldTabInfo>()

    //初始化基金经理排行榜标题列表数据
    val gmqxbTopTabData = ArrayList<TabTopInfo>()

    //获取基金经理信息列表
    val gmqxbInfo by lazy { ArrayList<GMQXBInfo>() }

    /**
     * Switches between the loading, error, empty and success views; mSmart below drives the
     * refresh and load-more footer.
     */
    var loadService: LoadService<*>? = null
    var mSmart: SmartRefreshLayout? = null
    private var listener: OnItemClickListener? = null


    //获取基金经理列表
    fun getGMQXB(
        column: String = "totalAsset",
        direction: String = "desc",
        isLoadMore: Boolean = false,
        pageSize: Int = 10
    ) {
        //基金经理筛选
        val type = when (curTabName) {
            "收益率最高" -> "profitHighest"
            "资金最强" -> "fundsStrongest"
            else -> ""
        }
        //选中明星公募筛选
        val category =
            if (curTabName == "明星公募") "STAR"
            else ""

        // "明星公募" gives category STAR and an empty type; "收益率最高" and "资金最强" give a type and an
        // empty category; "全部" leaves both empty. A chosen date is formatted by
        // getCalendarUploadTime, otherwise null is passed.
        mDate?.let {
            getGMQXBInfo(
                category, type, column, direction,
                getCalendarUploadTime(it), isLoadMore, pageSize
            )
        } ?: run { getGMQXBInfo(category, type, column, direction, null, isLoadMore, pageSize) }

    }


    private fun getGMQXBInfo(
        category: String = "", type: String = "", column: String = "totalAsset",
        direction: String = "desc", tradeDay: String? = null, isLoadMore: Boolean = false,
        pageSize: Int = 10
    ) {
        // Load-more advances the page before the request. A fresh load resets to page 1, shows the
        // loading view and reopens a footer that an earlier short page may have closed.
        if (isLoadMore) pageNum++
        else {
            loadService?.showLoading()
            mSmart?.setNoMoreData(false)
            pageNum = 1
        }
        RetrofitManager.model.getGMQXBInfo(
            //明星公募、收益率最高、资金最强
            category = category, type = type,
            //默认总资产、其他指标
            column = column, direction = direction, pageNum = pageNum, pageSize = pageSize
        )
            //绑定生命周期
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            //过滤错误
            .filterApiError()
            //绑定处理错误信息
            .subscribeBy(
                onError = {
                    if (isLoadMore) {
                        // Rolls the page back so the next load-more asks for the same page again;
                        // for example, a failed page 3 leaves pageNum at 2.
                        pageNum--
                        mSmart?.finishLoadMore(false)
                    } else {
                        loadService?.showError()
                    }
                }
            ) { setData(it, isLoadMore) }
    }

    private fun setData(resp: HttpListInfoResp<GMQXBInfo>, isLoadMore: Boolean) {
        loadService?.showSuccess()
        val list = resp.info.list
        if (!list.isNullOrEmpty()) {
            if (isLoadMore) mSmart?.finishLoadMore()
            else {
                //刷新，清空原有数据
                gmqxbInfo.clear()
                // On refresh the old rows are dropped first. mDate then takes the first row's
                // tradeDay so the next fetch keeps that day. The listener fires with index 0 to
                // reset the sort header.
                mSmart?.finishRefresh()
                //刷新进入页面，给标题指标请求参数
                mDate = Date(list[0].tradeDay ?: 0L)
                //初始化指标排序
                listener?.click(0)
            }
            // Both paths append, so after a refresh gmqxbInfo holds only the new page, and after
            // load-more it holds all pages so far.
            gmqxbInfo.addAll(list)
            gmqxbContentAdapter.setList(gmqxbInfo)
            //不足一页时不再加载更多
            if (list.size < 10)
                // Fewer than 10 rows ends paging; for example, 7 rows on page 3 closes the footer.
                mSmart?.finishLoadMoreWithNoMoreData()
        } else {
            // An empty page on load-more means no further data; on refresh it shows the empty
            // view.
            if (isLoadMore) mSmart?.finishLoadMoreWithNoMoreData()
            else
                loadService?.showEmpty()
        }
    }

    //设置基金经理详细数据
    val gmqxbContentAdapter: GMQXBContentAdapter by lazy {
        GMQXBContentAdapter()
    }
    val gmqxbTopTitleAdapter: GMQXBTopTitleAdapter by lazy {
        GMQXBTopTitleAdapter()
    }


    //选择排行榜日期(截至某一日)
    fun timePicker() {
        val selectedDate = Calendar.getInstance()
        //可选起始日期
        selectedDate.time = Date(1)
        //当前日期
        val endDate = Calendar.getInstance()
        endDate.time = Date(System.currentTimeMillis())
        // Picking a date stores it and reloads from page 1 with the default column and direction.
        TimePickerBuilder(this) { date, _ ->
            mDate = date
            getGMQXB()
        }
            .setRangDate(selectedDate, endDate)
            .build().apply {
                //默认显示已选日期，未选时为当前时间
                val defaultDate = Calendar.getInstance()
                // The picker opens on the date in mDate, set by an earlier pick or a refresh, and
                // otherwise on the current time.
                mDate?.let { defaultDate.time = it }
                setDate(defaultDate)
            }
            .show()
    }


    /**
     * The listener receives click(0) after every non-empty refresh.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
