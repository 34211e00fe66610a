/*
 * Keeps the signed-in user's watchlist groups in memory and in step with the server. Each change
 * is sent through RetrofitManager.model, and on success the code usually calls getFavorStock,
 * which reloads all groups and rebuilds favorStocks, groups and stockGroupMap. Order changes are
 * sent as full priority lists, built by addStockTop or addStockBottom and passed to saveLocation.
 * Results reach the UI through EventBus events, callbacks or toasts. The object also searches the
 * local stock table by keyword and loads daily K-line pages per stock, with a snapshot appended as
 * the newest bar.
 */
package com.zenvora.common.service

import android.content.Context
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zenvora.base.TYPE_INDEX
import com.zenvora.base.TYPE_STOCK
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.isSameDay
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.model.StockChangeFailEvent
import com.zenvora.common.model.StockGroupChangeEvent
import com.zenvora.common.room.StockDictHelper
import com.zenvora.common.widget.EditGroupToastView
import com.zenvora.http.DatasInfo
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.MoreGroupStock
import com.zenvora.http.bean.SearchStock
import com.zenvora.http.bean.SnapeShotBean
import com.zenvora.http.bean.StockBury
import com.zenvora.http.bean.StockGroup
import com.zenvora.http.bean.StockGroupLocation
import com.zenvora.http.bean.StockLocation
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.socket.util.CategoryUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

//自选
const val SELF_STOCK = "我的自选"

/**
 * After a load, favorStocks is the same list object stored in stockGroupMap under 我的自选, so both
 * change together; getFavorStock clears and refills it rather than replacing it, so outside
 * holders stay current. In this code favorBKs is only read, by getFavorStockName.
 */
object StockService {
    /**
     * 自选股
     */
    val favorStocks = arrayListOf<Category>()
    /**
     * 暂时板块
     */
    val favorBKs = arrayListOf<Category>()
    /**
     * 自选分组
     */
    val groups by lazy {
        // Group names in the order the server returns them, rebuilt on each load; createGroup,
        // updateGroup and removeGroup also edit this list directly after a successful request.
        arrayListOf<String>()
    }
    /**
     * 分组信息
     */
    private val stockGroupMap = hashMapOf<String, ArrayList<Category>>()

    /**
     * 分组Toast提示
     */
    private var groupToast: EditGroupToastView? = null
    /**
     * Held weakly so that its activity can still be collected; it is compared with the top
     * activity to decide whether groupToast must be rebuilt.
     */
    private var lastActivity: WeakReference<Context?>? = null
    /**
     * 刷新自选数据
     * 转换自选数据，转换格式
     */
    fun getFavorStock(groupChange: Boolean = false) {
        // The steps run in order: the request, then building the groups off the main thread, then
        // swapping them into the shared lists on the main thread.
        RetrofitManager.model.getMyFavoriteGroups()
                .filterApiError()
                //有可能创建分组
                .observeOn(Schedulers.io())
                .map {
                    val stockGroups = it.info?.groups
                    val built = arrayListOf<Pair<String, ArrayList<Category>>>()
                    // When the server has no groups, this creates the default group and yields
                    // null, so the main-thread step leaves the local lists untouched;
                    // StockChangeEvent is still posted on completion.
                    if (stockGroups.isNullOrEmpty()) {
                        createGroup("我的自选")
                    } else {
                        stockGroups.forEach { group ->
                            val groupStocks = arrayListOf<Category>()
                            // Tracks the largest group priority seen, which createGroup adds one
                            // to.
                            lastGroupPriority = Math.max(lastGroupPriority, group.priority)
                            group.favorites?.forEach { s ->
                                val category = Category(s.objectId)
                                // Only this exact id is marked TYPE_INDEX; every other entry keeps
                                // the type Category gives it.
                                if ("QI.01" == s.objectId) {
                                    category.stockType = TYPE_INDEX
                                }
                                category.createTime = s.createTime
                                category.dataV2 = s
                                s.objectId?.let {
                                    // Ids starting with BK are looked up as boards and all others
                                    // as stocks; a null or empty name leaves the Category's name
                                    // as it was.
                                    val name = if (it.startsWith("BK")) StockDictHelper.getBKNameByStockCode(it) else StockDictHelper.getStockNameByStockCode(it)
                                    if (!name.isNullOrEmpty()) {
                                        category.stockName = name
                                    }
                                }
                                groupStocks.add(category)
                            }
                            built.add(Pair(group.name, groupStocks))
                        }
                    }
                    Pair(it, if (stockGroups.isNullOrEmpty()) null else built)
                }
                // UI操作，切到主线程
                .observeOn(AndroidSchedulers.mainThread())
                .map { p ->
                    p.second?.let { lists ->
                        favorStocks.clear()
                        // A group missing from the new response drops out of groups, but its entry
                        // stays in stockGroupMap.
                        groups.clear()
                        lists.forEach { (name, stocks) ->
                            if (name == "我的自选") {
                                favorStocks.addAll(stocks)
                                stockGroupMap["我的自选"] = favorStocks
                            } else {
                                // Reuses any list already stored under the name, so lists taken
                                // earlier from getStocksByGroup see the new contents.
                                val groupStocks: ArrayList<Category> = stockGroupMap[name] ?: arrayListOf()
                                groupStocks.clear()
                                groupStocks.addAll(stocks)
                                stockGroupMap[name] = groupStocks
                            }
                            groups.add(name)
                        }
                    }
                    // Passes the response on, so onComplete fires only after the local state is in
                    // place.
                    p.first
                }
                .subscribeBy(onError = {
                    EventBus.getDefault().post(StockChangeFailEvent())
                }, onComplete = {
                    EventBus.getDefault().post(StockChangeEvent(groupChange))
                })
    }

    //最新的一个分组
    private var lastGroupPriority = 0L

    /**
     * 创建组
     */
    fun createGroup(groupName: String) {
        // The new group takes a priority one above the highest seen in the last load, so 4 when
        // the highest was 3. On success the name is appended locally, and stockGroupMap gets its
        // entry on the next load.
        RetrofitManager.model.addGroup(StockGroup(groupName, lastGroupPriority + 1))
                .filterApiError()
                .subscribeBy(
                        onError = {
                            ToastUtils.showShort("创建分组失败！")
                        },
                        onComplete = {
                            groups.add(groupName)
                            EventBus.getDefault().post(StockGroupChangeEvent())
                        }
                )
    }


    /**
     * 修改组
     */
    fun updateGroup(oldGroupName: String, newGroupName: String) {
        // Has no error handler. On success the group is renamed in place, so it keeps its
        // position, and its stock list moves to the new key.
        RetrofitManager.model.updateGroup(oldGroupName, newGroupName)
                .filterApiError()
                .subscribeBy(
                        onComplete = {
                            val index = groups.indexOf(oldGroupName)
                            if (index >= 0) {
                                groups[index] = (newGroupName)
                            }
                            stockGroupMap.remove(oldGroupName)?.let { stockGroupMap[newGroupName] = it }
                            EventBus.getDefault().post(StockGroupChangeEvent())
                        }
                )
    }

    /**
     * 删除组
     */
    fun removeGroup(groupName: String) {
        RetrofitManager.model.removeGroup(groupName)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            ToastUtils.showShort("删除分组失败，请稍候再试")
                        },
                        onComplete = {
                            groups.remove(groupName)
                            stockGroupMap[groupName]?.clear()
                            stockGroupMap.remove(groupName)
                            EventBus.getDefault().post(StockGroupChangeEvent())
                        }
                )
    }


    //判断是否自选
    fun isFavorStock(inst: String?): Boolean {
        // Checks only favorStocks (我的自选), not the other groups; returns true at the first id match
        // and false for an empty list or no match.
        val size = favorStocks.size
        if (size > 0) {
            favorStocks.forEachIndexed { index, stock ->
                if (stock.id == inst) {
                    return true
                }
                if (index == size - 1) {
                    return false
                }
            }
        }
        return false
    }

    // 添加自选
    fun addFavorStock(id: String?, name: String?, price: Double? = null, showToast: Boolean = true) {
        // When signed out, opens the /user/login route and sends nothing.
        if (!DataManager.isLogin) {
            //没有登录
            ARouter.getInstance().build("/user/login") .navigation()
            return
        }
        // Logged before the request, so it is recorded even if adding fails.
        BuryService.bury("app_add_stock", StockBury(id, name))
        val stockLocation = StockLocation(0, id, groupName = "我的自选", addPrice = price)
        RetrofitManager.model.addStocks(stockLocation)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            LogUtils.d(it.message)
                            ToastUtils.showShort("添加失败，请稍后再试")
                        },
                        onComplete = {
                            //数据本地更新
                            addStockTop(id, "我的自选")
                            if (showToast && groups.size > 1) {
                                // A new toast view is made on first use or when the top activity
                                // has changed, and it appears only when the user has more than one
                                // group.
                                if (groupToast == null || lastActivity?.get() != ActivityManager.getTopActivity()) {
                                    groupToast = EditGroupToastView(ActivityManager.getTopActivity())
                                    lastActivity = WeakReference(ActivityManager.getTopActivity())
                                }
                                groupToast?.show(id)
                            }
                        }
                )
    }

    /**
     * Works like the overload above but reports the result through callback, which runs before the
     * local reorder; here the group toast shows whenever there are several groups.
     */
    fun addFavorStock(id: String?, name: String?, price: Double?, callback: (Boolean) -> Unit) {
        if (!DataManager.isLogin) {
            //没有登录
            ARouter.getInstance().build("/user/login")
                    .navigation()
            return
        }
        BuryService.bury("app_add_stock", StockBury(id, name))
        val stockLocation = StockLocation(0, id, groupName = "我的自选", addPrice = price)
        RetrofitManager.model.addStocks(stockLocation)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            callback(false)
                            ToastUtils.showShort("添加失败，请稍后再试")
                        },
                        onComplete = {
                            callback(true)
                            //数据本地更新
                            addStockTop(id, "我的自选")
                            if (groups.size > 1) {
                                if (groupToast == null || lastActivity?.get() != ActivityManager.getTopActivity()) {
                                    groupToast = EditGroupToastView(ActivityManager.getTopActivity())
                                    lastActivity = WeakReference(ActivityManager.getTopActivity())
                                }
                                groupToast?.show(id)
                            }
                        }
                )
    }


    /**
     * A shared scratch list for batch requests, cleared at the start of each use by
     * addStockToMoreGroup and removeFavorStocks, and also by clean.
     */
    private val locationList by lazy { arrayListOf<StockLocation>() }

    /**
     * 添加多个分组
     */
    fun addStockToMoreGroup(stockId: String?, price: Double?, groups: ArrayList<String>) {
        if (!DataManager.isLogin) {
            ARouter.getInstance().build("/user/login") .navigation()
            return
        }
        locationList.clear()
        groups.forEach { group ->
            locationList.add(StockLocation(0, stockId, groupName = group, addPrice = price))
        }
        RetrofitManager.model.addStockToMoreGroup(MoreGroupStock(locationList))
                .filterApiError()
                .subscribeBy(
                        onError = {
                            ToastUtils.showShort("添加分组失败，请稍候再试")
                        },
                        onComplete = {
                            groups.forEach {
                                // groups here is the parameter, which shadows the property, so
                                // only the chosen groups are reordered. Each addStockTop sends its
                                // own order request and reload, so three groups mean three
                                // requests.
                                addStockTop(stockId, it)
                            }
                        }
                )
    }

    /**
     * On success the event is logged with the name read from favorStocks before the reload
     * replaces it, then getFavorStock refreshes all groups.
     */
    fun removeFavorStock(stockId: String?, groupName: String = "我的自选") {
        if (!DataManager.isLogin) {
            //没有登录
            ARouter.getInstance().build("/user/login") .navigation()
            return
        }
        RetrofitManager.model.removeFavorStock(groupName, stockId)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            ToastUtils.showShort("删除失败，请稍候再试")
                        },
                        onComplete = {
                            BuryService.bury("app_delete_stock", StockBury(stockId, getFavorStockName(stockId)))
                            //数据本地更新
                            getFavorStock()
                        }
                )
    }

    /**
     * callback gets the result first; after that, this works like the overload above.
     */
    fun removeFavorStock(stockId: String?, groupName: String = "我的自选", callback: (Boolean) -> Unit) {
        if (!DataManager.isLogin) {
            //没有登录
            ARouter.getInstance().build("/user/login") .navigation()
            return
        }
        RetrofitManager.model.removeFavorStock(groupName, stockId)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            callback(false)
                            ToastUtils.showShort("删除失败，请稍候再试")
                        },
                        onComplete = {
                            callback(true)
                            BuryService.bury("app_delete_stock", StockBury(stockId, getFavorStockName(stockId)))
                            //数据本地更新
                            getFavorStock()
                        }
                )
    }

    /**
     * 批量删除股票
     */
    fun removeFavorStocks(stockIds: ArrayList<String>, groupName: String) {
        if (!DataManager.isLogin) {
            //没有登录
            ARouter.getInstance().build("/user/login") .navigation()
            return
        }
        // Each entry carries only the group and the id, and the whole batch goes in one request.
        locationList.clear()
        stockIds.forEach {
            locationList.add(StockLocation(groupName = groupName, stockId = it))
        }
        RetrofitManager.model.deleteStocks(locationList)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            EventBus.getDefault().post(StockChangeFailEvent())
                        },
                        onComplete = {
                            stockIds.forEach {
                                // Names come from favorStocks as it stands before the reload that
                                // getFavorStock starts afterwards.
                                BuryService.bury("app_delete_stock", StockBury(it, getFavorStockName(it)))
                            }
                            getFavorStock()
                        }
                )
    }

    /**
     * Sends the group's full order with stockId first: for [A, B, C], addStockTop(B) gives B 0, A
     * 1, C 2. An id not yet in the group is put in front, so [A, C] plus D gives D 0, A 1, C 2.
     */
    fun addStockTop(stockId: String?, groupName: String) {
        val locationList = arrayListOf<StockLocation>()
        locationList.add(0, StockLocation(priority = 0, groupName = groupName, stockId = stockId))
        var index = 1
        getStocksByGroup(groupName).forEach {
            if (stockId != it.id) {
                locationList.add(StockLocation(priority = index, groupName = groupName, stockId = it.id))
                index += 1
            }
        }
        saveLocation(locationList)
    }

    /**
     * Mirrors addStockTop with stockId last: [A, B, C] plus D gives A 0, B 1, C 2, D 3, and an id
     * already present moves to the end.
     */
    fun addStockBottom(stockId: String, groupName: String) {
        val locationList = arrayListOf<StockLocation>()
        var index = 0
        getStocksByGroup(groupName).forEach {
            if (stockId != it.id) {
                locationList.add(StockLocation(priority = index, groupName = groupName, stockId = it.id))
                index += 1
            }
        }
        locationList.add(StockLocation(priority = index, groupName = groupName, stockId = stockId))
        saveLocation(locationList)
    }

    /**
     * Returns the stored list itself, so changing it changes the group; an unknown name gives a
     * new empty list that is not kept anywhere.
     */
    fun getStocksByGroup(groupName: String): ArrayList<Category> {
        var stocks = arrayListOf<Category>()
        stockGroupMap[groupName]?.let {
            stocks = it
        }
        return stocks
    }

    /**
     * Success reloads the groups so the local order matches the server; failure posts
     * StockChangeFailEvent.
     */
    fun saveLocation(stocks: ArrayList<StockLocation>) {
        RetrofitManager.model.updateStockOrder(stocks)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            EventBus.getDefault().post(StockChangeFailEvent())
                        },
                        onComplete = {
                            getFavorStock()
                        }
                )
    }

    /**
     * StockGroupChangeEvent is posted as soon as the reload starts, before its result arrives;
     * StockChangeEvent follows when the reload completes.
     */
    fun saveGroupLocation(group: ArrayList<StockGroupLocation>) {
        RetrofitManager.model.updateGroupOrder(group)
                .filterApiError()
                .subscribeBy(
                        onError = {
                            EventBus.getDefault().post(StockChangeFailEvent())
                        },
                        onComplete = {
                            getFavorStock()
                            EventBus.getDefault().post(StockGroupChangeEvent())
                        }
                )
    }

    /**
     * 根据关键字搜索股票
     */
    private val searchStocks by lazy { arrayListOf<SearchStock>() }
    /**
     * Returns the one shared list, cleared on each call, so the next search overwrites a previous
     * result. Only rows of TYPE_STOCK are kept, and CategoryUtils splits each stockid into market
     * and code.
     */
    fun searchStocksByKeyWord(keyWord: String): ArrayList<SearchStock> {
        searchStocks.clear()
        StockDaoHelper.getStockByKeyword(keyWord)
                .filter { it.stockType == TYPE_STOCK }
                .forEach {
                    val stock = SearchStock()
                    stock.type = "STOCK"
                    stock.market = CategoryUtils.extractMarket(it.stockid)
                    stock.code = CategoryUtils.extractStockId(it.stockid)
                    stock.name = it.stockname
                    stock.stockType = it.stockType
                    searchStocks.add(stock)
                }
        return searchStocks
    }

    /**
     * Clears group state only; favorBKs, lastGroupPriority, the toast and the K-line begin times
     * are left as they are.
     */
    fun clean() {
        favorStocks.clear()
        stockGroupMap.clear()
        locationList.clear()
        groups.clear()
    }

    /**
     * Searches favorites first, where the last match wins; favorBKs is tried only when no favorite
     * matched, and no match gives an empty name.
     */
    private fun getFavorStockName(stockId: String?): String {
        var name = ""
        favorStocks.forEach {
            if (it.id == stockId) {
                name = it.stockName
            }
        }
        if (name.isEmpty()) {
            favorBKs.forEach {
                if (it.id == stockId) {
                    name = it.stockName
                }
            }
        }
        return name
    }

    /**
     * block receives null when the response has no entry for stockId or when the conversion yields
     * none.
     */
    fun getSnapshot(stockId: String, block: (KlineQuote?) -> Unit) {
        QuerySnapshotHelper.querySnapshot(stockId)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(
                        onNext = { res ->
                    val snapshot = res.info[stockId]
                    val klineQuote: KlineQuote? = snapshot?.convertToKlineQuote()
                    block(klineQuote)
                }
                )
    }

    /**
     * getDaykParams reads beginTime, so it must be set before params are built; stockBeginTimes
     * keeps, per stock, the time of the earliest bar loaded so far.
     */
    private var beginTime = ""
    private val stockBeginTimes = hashMapOf<String, String>()

    /**
     * 获取日线数据，以头部为起点，向上取data
     */
    fun getKlineData(id: String, isLoadMore: Boolean, size: Int, block: (List<KlineQuote>) -> Unit) {
        if (isLoadMore) {
            // Loading more uses this stock's beginTime, so the request starts from the earliest bar
            // already shown.
            beginTime = stockBeginTimes[id] ?: ""
            // The returned page is reversed, so block gets bars oldest first. The first bar's time
            // becomes this stock's new start, and an empty page keeps the old start.
            RetrofitManager.model.queryDayK(getDaykParams(id, size))
                    .filterApiError()
                    .subscribeBy(
                            onNext = { response ->

                        val data = response.info.datas.asReversed()
                        beginTime = data.firstOrNull()?.time ?: (stockBeginTimes[id] ?: "")
                        stockBeginTimes[id] = beginTime
                        block(data)
                    }
                    )
        } else {
            // A fresh load clears beginTime before the params are built and fetches bars and
            // snapshot together; zip waits for both and emits one pair.
            beginTime = ""
            Observable.zip(RetrofitManager.model.queryDayK(getDaykParams(id, size)),
                    QuerySnapshotHelper.querySnapshot(id),
                    BiFunction<HttpResp<DatasInfo<KlineQuote>>, HttpResp<Map<String, SnapeShotBean>>, Pair<HttpResp<DatasInfo<KlineQuote>>, HttpResp<Map<String, SnapeShotBean>>>> { t1, t2 ->
                        return@BiFunction Pair(t1, t2)
                    })
                    .filterApiError()
                    .subscribeBy(
                            onNext = { p: Pair<HttpResp<DatasInfo<KlineQuote>>, HttpResp<Map<String, SnapeShotBean>>> ->
                        val kline = p.first.info.datas.asReversed()
                        val snapShot = p.second.info[id]
                        if (snapShot != null) {
                            // When the last bar is dated yesterday and the snapshot today, the
                            // snapshot is appended as today's bar; when the last bar is already
                            // today, the list stays as it is.
                            val snapshot = snapShot.convertToKlineQuote()
                            //添加当前的快照
                            if (snapshot != null) {
                                // The snapshot is added as a bar only when there is no bar yet or
                                // it falls on a different day from the last bar, so today never shows twice.
                                if (kline.isEmpty() || !kline.last().time().isSameDay(snapshot.time())) {
                                    kline.add(snapshot)
                                }
                            }
                        }
                        beginTime = kline.firstOrNull()?.time ?: ""
                        stockBeginTimes[id] = beginTime
                        block(kline)
                    }
                    )
        }
    }

    /**
     * type and period are fixed at 1, time carries beginTime as it stands at call time, and num is
     * the page size. After a fresh start, getDaykParams("X", 100) sends id X, num 100 and an empty
     * time.
     */
    private fun getDaykParams(id: String, size: Int): JSONObject {
        val json = JSONObject()
        json.put("type", 1)
        json.put("period", 1)
        json.put("id", id)
        json.put("time", beginTime)
        json.put("num", size)
        return json
    }

    /**
     * Drops the toast and the activity reference, so the next successful add builds a new toast.
     */
    fun destory() {
        groupToast = null
        lastActivity = null
    }
}
