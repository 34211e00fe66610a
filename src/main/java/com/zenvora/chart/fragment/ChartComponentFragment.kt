/*
 * Base class for chart fragments; a host gives each one a Category and pushes quotes to it. After
 * onStop, work posted through postOnResumeRunnable is queued instead of run, and onResume clears
 * the flag, then runs and removes the queued runnables in order.
 */
package com.zenvora.chart.fragment

import com.norroro.stock.chart.view.OnValueSelectedListener
import com.zenvora.base.BaseFragment
import com.zenvora.chart.listener.OnChartValueSelectedListenerWithType
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote

abstract class ChartComponentFragment: BaseFragment() {
    private var backToForeground = false
    protected var category : Category? = null    // 每个页面对应的share

    protected fun getBackToForeground(): Boolean {
        return backToForeground
    }

    protected fun setBackToForeground(backToForeground: Boolean) {
        this.backToForeground = backToForeground
    }

    fun isLandscape(): Boolean {
        // With no arguments bundle, or no "landscape" key in it, the result is false.
        return arguments?.getBoolean("landscape", false) ?: false
    }

    override fun onStop() {
        super.onStop()
        backToForeground = true
    }

    override fun onResume() {
        super.onResume()
        if (backToForeground) {
            backToForeground = false
        }
        // The flag is cleared before the queue is drained, so a runnable that posts more work runs
        // that work at once instead of adding to the list during iteration.
        val iterator = mRunnableList.iterator()
        while(iterator.hasNext()) {
            iterator.next().run()
            iterator.remove()
        }
    }

    open fun onSelected() {}

    open fun onUnselected() {}

    open fun setOnValueSelectedListener(onValueSelectedListener: OnValueSelectedListener) {}

    abstract fun setOnChartValueSelectedListener(l: OnChartValueSelectedListenerWithType)

    fun setCategories(category: Category) {
        this.category = category
    }

    private val mRunnableList = mutableListOf<Runnable>()

    /**
     * Before the first onStop, the runnable runs on the calling thread straight away; after
     * onStop, it waits until the next onResume.
     */
    fun postOnResumeRunnable(runnable: Runnable) {
        if (!backToForeground) {
            runnable.run()
        } else {
            mRunnableList.add(runnable)
        }
    }

    abstract fun onNewQuote(quote: Quote)
}
