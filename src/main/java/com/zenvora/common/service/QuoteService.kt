/*
 * Keeps, for each caller-supplied tag, a list of categories with their ids, registers a window of
 * those rows with QuoteProvider for live quotes, and fills a snapshot cache shared by all tags.
 * setCategories replaces a tag's list and registers its first rows, addCategories appends to that
 * list, registerQuote re-registers the rows now in view, and unregister or destory releases the
 * tag. subCategories and subStockIds are single working lists shared by every tag and rebuilt on
 * each registration. snapShotMap holds one snapshot per id, and SnapshotUpdateEvent is posted
 * after each fetch.
 */
package com.zenvora.common.service

import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.PlateStock
import com.zenvora.http.bean.SnapeShotBean
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import org.greenrobot.eventbus.EventBus

object QuoteService {
    /**
     * Per tag, the list object handed to setCategories is stored as is, not copied, and
     * addCategories grows that same object.
     */
    private val categoryMap by lazy { HashMap<Any, ArrayList<Category>>() }
    /**
     * Per tag, every category handed to QuoteProvider so far, including rows added by
     * registerQuote, so unregister releases all of them.
     */
    private val scribedCategoryMap by lazy { HashMap<Any, ArrayList<Category>>() }
    private val stockIdMap by lazy { HashMap<Any, ArrayList<String>>() }
    private val subCategories by lazy { ArrayList<Category>() }
    private val subStockIds by lazy { ArrayList<String>() }
    private val needSnapshotMap by lazy { HashMap<Any, Boolean>() }

    fun setCategories(
        tag: Any,
        categories: ArrayList<Category>,
        quoteListener: OnQuoteListener,
        needSnapshot: Boolean = false
    ) {
        // Kept per tag, so each page decides snapshot queries for its own registrations.
        needSnapshotMap[tag] = needSnapshot
        // Each call replaces the list kept for a tag; addCategories appends to that same list.
        categoryMap[tag] = categories

        // Reuses the tag's existing id list so its reference stays the same, then refills it in
        // category order, keeping ids aligned by index with categoryMap.
        val stockIds = stockIdMap[tag] ?: ArrayList()
        stockIds.clear()

        categories.forEach {
            stockIds.add(it.id)
        }

        stockIdMap[tag] = stockIds
        registerOnePageQuote(tag, quoteListener)
    }

    /**
     * Appends only when setCategories already ran for this tag; otherwise both lookups are null
     * and the call changes nothing.
     */
    fun addCategories(tag: Any, categories: ArrayList<Category>) {
        val data = categoryMap[tag]
        val stockIds = stockIdMap[tag]

        categories.forEach {
            data?.add(it)
            stockIds?.add(it.id)
        }
    }

    fun getSnapshotByCategories(categories: ArrayList<Category>) {
        val stockIds = arrayListOf<String>()
        categories.forEach { stockIds.add(it.id) }
        querySnapshot(stockIds)
    }

    private fun registerOnePageQuote(tag: Any, quoteListener: OnQuoteListener) {
        subCategories.clear()
        subStockIds.clear()

        val categories = categoryMap[tag]
        val stockIds = stockIdMap[tag]
        categories?.let {
            // A list of more than 15 rows registers its first 16; with 40 categories, indices 0 to
            // 15 are registered.
            if (it.size > 15) {
                subCategories.addAll(it.subList(0, 16))
                stockIds?.let { id -> subStockIds.addAll(id.subList(0, 16)) }
            } else {
                subCategories.addAll(categories)
                stockIds?.let { id -> subStockIds.addAll(id) }
            }
        }
        // This stores a copy of subCategories, so later clears of subCategories leave this
        // entry intact.
        scribedCategoryMap[tag] = ArrayList(subCategories)
        QuoteProvider.getInstance().register(tag, subCategories, quoteListener)
        // Snapshots are fetched only for the registered window, and only when setCategories asked
        // for them.
        if (needSnapshotMap[tag] == true) {
            querySnapshot(subStockIds)
        }
    }


    fun registerQuote(
        tag: Any,
        firstPosition: Int,
        lastPosition: Int,
        quoteListener: OnQuoteListener
    ) {
        if (firstPosition < 0 || lastPosition <= 0) return
        subCategories.clear()
        subStockIds.clear()
        val categories = categoryMap[tag]
        val scribedCategories = scribedCategoryMap[tag]
        categories?.let {
            if (it.isEmpty()) return
            // size is the exclusive end: with 30 categories, first 10 and last 19 give subList(10,
            // 20), while last 35 is clamped to 30.
            var size = lastPosition + 1
            if (size >= it.size) size = it.size
            subCategories.addAll(it.subList(firstPosition, size))
            // The kept list may have grown since setCategories, so the ids come from these rows.
            subCategories.forEach { category -> subStockIds.add(category.id) }

            // Newly visible rows are added to the tag's registered list unless already there, so a
            // later unregister covers them too.
            subCategories.forEach { category ->
                if (scribedCategories?.contains(category) == false) {
                    scribedCategories?.add(category)
                }
            }

            QuoteProvider.getInstance().register(tag, subCategories, quoteListener)
            if (needSnapshotMap[tag] == true) {
                querySnapshot(subStockIds)
            }
        }
    }

    /**
     * Shared across all tags and keyed by stock id; querySnapshot never requests an id that
     * already has an entry here.
     */
    val snapShotMap: HashMap<String, SnapeShotBean> by lazy { HashMap() }
    var plateStock: PlateStock? = null

    fun querySnapshot(id: String) {
        querySnapshot(arrayListOf(id))
    }

    /**
     * Only uncached ids are requested, and when all are cached there is neither a request nor an
     * event. On success, non-null entries are stored by key; an error also posts
     * SnapshotUpdateEvent so listeners refresh either way.
     */
    private fun querySnapshot(stocks: ArrayList<String>) {
        val needUpdateIds = arrayListOf<String>()
        stocks.forEach {
            if (snapShotMap[it] == null) {
                needUpdateIds.add(it)
            }
        }
        if (needUpdateIds.size == 0) return
        QuerySnapshotHelper.querySnapshot(needUpdateIds)
            .filterApiError()
            .subscribeBy(onError = {
                EventBus.getDefault().post(SnapshotUpdateEvent())
            }, onNext = {
                val info = it.info
                if (snapShotMap.isEmpty()) {
                    info.keys.forEach { key ->
                        info[key]?.let { snapShot ->
                            snapShotMap[key] = snapShot
                        }
                    }
                } else {
                    info.keys.forEach { key ->
                        info[key]?.let { snapShot ->
                            snapShotMap[key] = snapShot
                        }
                    }
                }
                EventBus.getDefault().post(SnapshotUpdateEvent())
            })
    }

    /**
     * This unregisters the list registered for the given tag.
     */
    fun unregister(tag: Any) {
        // Releases the tag's full registered list but keeps its maps, so registerQuote can
        // register the tag again.
        scribedCategoryMap[tag]?.let { QuoteProvider.getInstance().unregister(tag, it) }
        subCategories.clear()

    }

    /**
     * The lists are cleared before their entries are dropped, so any other holder of those list
     * objects also sees them empty.
     */
    fun destory(tag: Any) {
        val data = categoryMap[tag]
        val scribedData = scribedCategoryMap[tag]
        data?.clear()
        scribedData?.clear()
        QuoteProvider.getInstance().destroy(tag)
        categoryMap.remove(tag)
        scribedCategoryMap.remove(tag)
        stockIdMap.remove(tag)
        needSnapshotMap.remove(tag)
    }
}
