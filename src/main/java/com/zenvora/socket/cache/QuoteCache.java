/*
 * Holds live Quote objects in a singleton concurrent map keyed by quote id, and merges new data
 * into the cached objects instead of replacing them. The single-quote put adds a quote the first
 * time its id is seen and afterwards calls apply on the cached instance, so references handed out
 * earlier keep seeing updates. getQuoteMapByCategorySet joins categories to cached quotes by
 * matching category id to quote id.
 */
package com.zenvora.socket.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zenvora.http.bean.Category;
import com.zenvora.http.bean.Quote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存：Quote缓存
 */

public class QuoteCache {

    private final Map<String, Quote> cacheMap = new ConcurrentHashMap<>();// 通过添加、删除key值，实现更新、删除Quote

    public static final class QuoteCacheHolder {
        private static final QuoteCache INSTANCE = new QuoteCache();
    }

    public static QuoteCache getInstance() {
        return QuoteCacheHolder.INSTANCE;
    }

    public boolean isExpire() {// 资源不过期
        return false;
    }

    public void put(Context context, List<Quote> list) {
        if (list == null) {
            return;
        }
        for (Quote quote : list) {
            put(context, quote);
        }
    }

    public void put(Context context, Quote quote) {
        if (quote == null) {
            return;
        }
        // Example: when a quote with id "A" is already cached and a new "A" arrives, the map still
        // holds the old object, which takes the new values through apply.
        Quote oldQuote = getQuoteById(context, quote.getId());
        if (oldQuote == null) {// 没有就添加
            cacheMap.put(quote.getId(), quote);
        } else {
            // Skipped when the same instance is put again, so an object is never applied onto
            // itself.
            if (oldQuote != quote) {
                oldQuote.apply(quote);// 有就更新
            }
        }
    }

    /**
     * 根据stockId查找Quote
     */
    public Quote getQuoteById(Context context, String id) {
        // A null or empty id returns null without a map lookup; ConcurrentHashMap.get would throw
        // on a null key.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return cacheMap.get(id);
    }

    /**
     * 获取Map<Category, Quote>
     */
    public Map<Category, Quote> getQuoteMapByCategorySet(Context context, Set<Category> categorySet) {
        // Categories that have no cached quote are left out, and a null set gives an empty map.
        Map<Category, Quote> map = new HashMap<>();
        if (categorySet == null) {
            return map;
        }

        for (Category category : categorySet) {
            Quote quote = getInstance().getQuoteById(context, category.getId());
            if (quote != null) {
                map.put(category, quote);
            }
        }

        return map;
    }


    /**
     * 清空所有Quote缓存
     */
    public void clearAll(Context context) {
        cacheMap.clear();
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller go straight into the
     * cache.
     */
    public Map<String, Quote> getQuoteCacheMap() {
        return cacheMap;
    }
}
