/*
 * Keeps a quote subscription limited to the categories a RecyclerView shows and passes each
 * arriving quote on to the given listener. registerOnePageQuote stores the full list and
 * subscribes at most its first 13 entries. Whenever scrolling starts, the current subscription is
 * dropped; once scrolling stops, registerQuote subscribes the rows that are now visible. The
 * helper registers itself as the quote listener, so onNewQuote only relays.
 */
package com.zenvora.qmx.quote

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.utils.replace
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

class QuoteListHelper(
    private val recyclerView: RecyclerView,
    private val quoteListener: OnQuoteListener
) : OnQuoteListener {

    /**
     * These are the categories last passed to register; each unregister call receives this same
     * list.
     */
    private val subscribedCategories by lazy { arrayListOf<Category>() }
    private val categories by lazy { arrayListOf<Category>() }

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state other than idle, such as dragging or settling, drops the subscription.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    registerQuote()
                else
                    QuoteProvider.getInstance().unregister(this@QuoteListHelper, subscribedCategories)
            }
        })
    }

    /**
     * 注册quoteListener,这里假设Category数量小于=13就在一页显示完了
     */
    fun registerOnePageQuote(categories: ArrayList<Category>){
        this.categories.replace(categories)

        QuoteProvider.getInstance().unregister(this@QuoteListHelper, subscribedCategories)
        subscribedCategories.clear()

        //多时只订阅前13个品种
        if (categories.size > 12){
            // More than 12 categories keeps only indices 0 to 12. For example, 20 categories gives
            // 13 subscribed, while 12 or fewer are all subscribed.
            subscribedCategories.addAll(categories.subList(0, 13))
        }else{
            subscribedCategories.addAll(categories)
        }
        QuoteProvider.getInstance().register(this@QuoteListHelper, subscribedCategories, this@QuoteListHelper)
    }

    fun registerQuote() {
        subscribedCategories.clear()

        // The cast throws unless the list uses a LinearLayoutManager.
        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // subList's end is exclusive, so one is added to include the item at lastVisibleItemPosition;
        // both positions must lie within categories.
        subscribedCategories.addAll(categories.subList(firstVisibleItemPosition, lastVisibleItemPosition + 1))
        QuoteProvider.getInstance().register(this, subscribedCategories, this)
    }

    override fun onNewQuote(quote: Quote?){
        quoteListener.onNewQuote(quote)
    }

    fun unregisterQuote(){
        QuoteProvider.getInstance().unregister(this, subscribedCategories)
    }
}
