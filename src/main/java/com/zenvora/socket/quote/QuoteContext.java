/*
 * Pairs a quote listener with the set of categories it watches and forwards only matching quotes.
 * Both callbacks deliver only while a listener is set and both resume and listenerResume are true.
 */
package com.zenvora.socket.quote;

import com.zenvora.http.bean.Category;
import com.zenvora.http.bean.Quote;

import java.util.Map;
import java.util.Set;

public class QuoteContext {
    public Object tag;
    public boolean resume = true;
    public boolean listenerResume = true;

    public OnQuoteListener listener;
    public Set<Category> categorySet;

    public QuoteContext(Object tag, Set<Category> categorySet, OnQuoteListener listener) {
        this.tag = tag;
        this.categorySet = categorySet;
        this.listener = listener;
    }

    public void callback(Quote item) {
        if (item != null && listener != null && resume && listenerResume && categorySet.contains(item)) {
            listener.onNewQuote(item);
        }
    }

    public void callback(Map<String, Quote> quoteMap) {
        if (quoteMap != null && listener != null && resume && listenerResume) {
            for (Category category : categorySet) {
                // Looks up each watched category by its id, so a map keyed by other ids delivers
                // nothing, and each hit still goes through the single-quote checks.
                Quote item = quoteMap.get(category.getId());
                if (item != null) {
                    callback(item);
                }
            }
        }
    }
}
