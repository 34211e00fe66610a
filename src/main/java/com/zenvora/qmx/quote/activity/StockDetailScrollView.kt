package com.zenvora.qmx.quote.activity

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * Scroll container of the stock details page. Scrolling stops at maxScrollY (set once the detail
 * area below the chart has been measured, so that area ends up filling the view), and the top
 * listener hears when the detail area reaches the top of the view and when it leaves it again.
 */
class StockDetailScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Negative until setMaxScrollY is called: no limit.
     */
    private var maxScroll = -1
    private var isTop = false
    private var onScrollTopListener: ((Boolean) -> Unit)? = null

    fun setMaxScrollY(maxScrollY: Int) {
        maxScroll = maxScrollY.coerceAtLeast(0)
        if (scrollY > maxScroll) scrollTo(scrollX, maxScroll)
        checkTop()
    }

    fun setOnScrollTopListener(listener: (isTop: Boolean) -> Unit) {
        onScrollTopListener = listener
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, if (maxScroll >= 0) y.coerceAtMost(maxScroll) else y)
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, if (maxScroll >= 0) scrollY.coerceAtMost(maxScroll) else scrollY, clampedX, clampedY)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        checkTop()
    }

    private fun checkTop() {
        val top = maxScroll >= 0 && scrollY >= maxScroll
        if (top != isTop) {
            isTop = top
            onScrollTopListener?.invoke(top)
        }
    }
}
