/*
 * Polls market data once a minute and hands each result to stored callbacks. startTimerTask runs a
 * task at once and then every 60,000 ms that fetches intraday average data for each code in
 * indexCode, the combined Shanghai/Shenzhen up/down distribution and block data, and passes each
 * result to homeTaskListener inside a HomeTask. Once the public queryMarketUpdown has run, each
 * tick also refreshes the chosen market's distribution and fund flow. Both go into the shared
 * updownFundsTask, then to the stored listeners and a posted MarketDataUpdateEvent.
 */
package com.zenvora.common.service

import com.zenvora.common.model.MarketDataUpdateEvent
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.HomeTask
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.MarketUpdownFundsTask
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

const val SH_STOCK = "1" // 上海
const val SZ_STOCK = "2" // 深圳
const val HS_STOCK = "0" // 沪深两市汇总
object TaskWithOneMinuteService {

    private val indexCode by lazy {
        ArrayList<String>()
    }
    private var homeTaskListener: (HomeTask) -> Unit = {}
    /**
     * Keyed by stock id; holds the latest average-time quotes per code and is emptied at the start
     * of every tick.
     */
    private val avgKlineMap by lazy {
        hashMapOf<String, ArrayList<KlineQuote>>()
    }

    private var timer: Timer? = null
    private var marketType: String = HS_STOCK
    private var fundTradeTime = ""
    /**
     * Set only by the public queryMarketUpdown, so fund flow is refreshed on the timer only after
     * that call, even if queryMarketFund was called first.
     */
    private var queryMarketUpdownFunds = false
    private var marketListener: (MarketUpdownFundsTask) -> Unit = {}
    private var fundsListener: (MarketUpdownFundsTask) -> Unit = {}

    /**
     * One shared instance; each response replaces one field and hands over the whole object, so
     * listeners also see the last value of the other field.
     */
    val updownFundsTask: MarketUpdownFundsTask by lazy {
        MarketUpdownFundsTask()
    }

    fun startTimerTask() {
        // A new Timer is needed after stopTimerTask, because a cancelled java.util.Timer refuses
        // new tasks.
        if (timer == null) timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() { //每隔一分钟执行一次run方法
                // 分时图每分钟刷新一次
                queryIndexAvgData()
                // 涨跌分布每分钟刷新一次
                queryHsUpDown()
                // 板块涨幅 每分钟刷新一次
                getBlockData()
                if (queryMarketUpdownFunds) {
                    // 所选市场涨跌分布每分钟刷新一次
                    queryMarketUpdown()
                    // 涨跌资金流动每分钟刷新一次
                    queryMarketFund()
                }
            }
        }, 0, 60 * 1000) // 立即开始，每隔60秒执行一次
    }

    private fun queryIndexAvgData() {
        // Responses arrive one by one, so with codes A and B the listener first gets a map holding
        // only A, then one holding A and B.
        avgKlineMap.clear()
        indexCode.forEach {
            queryAvgData(it)
        }
    }


    private fun queryAvgData(stockId: String) {
        val params = JSONObject()
        params.put("id", stockId)
        params.put("num", 1)
        RetrofitManager.model.queryAvgTimeData(params)
            .filterApiError()
            .subscribeBy {
                val datas = it.info.datas
                avgKlineMap[stockId] = datas!!
                // Each HomeTask fills just one of its three slots; the other two are null.
                homeTaskListener.invoke(HomeTask(avgKlineMap, null, null))
            }
    }

    private fun queryHsUpDown() {
        val params = JSONObject()
        params.put("type", HS_STOCK)
        RetrofitManager.model.queryUpDownDistribute(params)
            .filterApiError()
            .subscribeBy {
                homeTaskListener.invoke(HomeTask(null, it.info, null))
            }
    }

    private fun getBlockData() {
        RetrofitManager.model.getBlockData()
            .filterApiError()
            .subscribeBy {
                homeTaskListener.invoke(HomeTask(null, null, it.info))
            }
    }

    fun queryMarketUpdown(marketType: String, listener: (MarketUpdownFundsTask) -> Unit) {
        this.marketType = marketType
        this.marketListener = listener
        queryMarketUpdownFunds = true
        queryMarketUpdown()
    }

    private fun queryMarketUpdown() {
        val params = JSONObject()
        params.put("type", marketType)
        RetrofitManager.model.queryUpDownDistribute(params)
            .filterApiError()
            .subscribeBy {
                updownFundsTask.upDownDistribute = it.info
                marketListener.invoke(updownFundsTask)
                EventBus.getDefault().post(MarketDataUpdateEvent())
            }
    }

    fun queryMarketFund(fundTradeTime: String, listener: (MarketUpdownFundsTask) -> Unit) {
        this.fundTradeTime = fundTradeTime
        this.fundsListener = listener
        queryMarketFund()
    }

    private fun queryMarketFund() {
        RetrofitManager.model.queryFundsFlow(fundTradeTime)
            .filterApiError()
            .subscribeBy {
                updownFundsTask.fundsFlow = it.info
                fundsListener.invoke(updownFundsTask)
                EventBus.getDefault().post(MarketDataUpdateEvent())
            }
    }

    fun stopTimerTask() {
        timer?.cancel()
        // Clearing the field lets the next startTimerTask create a fresh timer.
        timer = null
    }
}
