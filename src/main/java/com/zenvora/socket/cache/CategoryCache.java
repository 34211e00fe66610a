/*
 * Keeps one process-wide in-memory store of Category objects keyed by id, reached through a lazily
 * created holder singleton. Callers fill it with put, then read entries by id or by market, and
 * can drop entries for given markets or all of them; entries never expire. The map is a
 * ConcurrentHashMap, so single reads and writes from different threads need no outside lock.
 */
package com.zenvora.socket.cache;

import android.content.Context;

import com.zenvora.http.bean.Category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存：Category缓存
 */

public class CategoryCache {

    /**
     * Keyed by Category.getId(); a later put with the same id replaces the earlier entry.
     */
    private final Map<String, Category> cacheMap = new ConcurrentHashMap<>();

    /**
     * The JVM creates INSTANCE the first time getInstance touches this holder class, so creation
     * is lazy and happens once.
     */
    public static final class CategoryCacheHolder {
        private static final CategoryCache INSTANCE = new CategoryCache();
    }

    public static CategoryCache getInstance() {
        return CategoryCacheHolder.INSTANCE;
    }

    public boolean isExpire() {// 资源不过期
        return false;
    }

    /**
     * A null collection is ignored, and the context argument is not used.
     */
    public void put(Context context, Collection<Category> collection) {
        if (collection == null) {
            return;
        }
        for (Category category : collection) {
            cacheMap.put(category.getId(), category);
        }
    }

    /**
     * 根据markets查找Category
     */
    public List<Category> getCategoryByMarkets(Context context, String... markets) {
        List<Category> list = new ArrayList<>();
        // Markets are matched with equals through List.contains, so passing no markets returns an
        // empty list.
        final List<String> exchangeList = Arrays.asList(markets);
        for (Category category : cacheMap.values()) {
            if (exchangeList.contains(category.getMarket())) {
                list.add(category);
            }
        }
        return list;
    }

    /**
     * 根据Id查找Category
     */
    public Category getCategoryById(Context context, String id) {
        return cacheMap.get(id);
    }

    /**
     * 根据交易所清空相关Category缓存
     */
    public void clear(Context context, String... markets) {
        if (markets == null) {
            return;
        }
        // Matching ids are gathered first and removed afterwards as map keys, so the values view
        // is not changed while it is being iterated.
        Set<String> stockIds = new HashSet<>();
        final List<String> excList = Arrays.asList(markets);
        for (Category category : cacheMap.values()) {
            if (excList.contains(category.getMarket())) {
                stockIds.add(category.getStockID());
            }
        }
        synchronized (this) {
            for (String stockId : stockIds) {
                cacheMap.remove(stockId);
            }
        }
    }

    /**
     * 清空所有Category缓存
     */
    public void clearAll(Context context) {
        cacheMap.clear();
    }

}
