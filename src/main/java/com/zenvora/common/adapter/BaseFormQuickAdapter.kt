/*
 * Keeps several side-scrolling RecyclerViews lined up, such as the columns of a form, by sharing
 * one scroll position between them. Each list passed to initRecyclerView joins a shared set. A
 * touch on any of them stops them all. When one scrolls, its first visible position and the right
 * edge of that item are stored and pushed to every other list. The stored values also place lists
 * registered later. Idle and dragging states are passed to the listener as the companion codes,
 * and every list must use a LinearLayoutManager.
 */
package com.zenvora.common.adapter

import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.listener.OnItemClickListener

abstract class BaseFormQuickAdapter<T, VH : BaseViewHolder>(@LayoutRes private val layoutResId: Int, data: MutableList<T>? = null) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId, null) {

    private var listener: OnItemClickListener? = null

    private val observerList = hashSetOf<RecyclerView>()

    /**
     * Both start at -1 so a list registered before any scroll is left where it is.
     */
    private var firstPos = -1

    private var firstOffset = -1


    // 注册列表并与其它已注册列表同步滚动位置
    fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.run {
            setHasFixedSize(true)
            (layoutManager as LinearLayoutManager?)?.let {
                // Restores only once a positive offset has been stored; an offset of 0 is skipped
                // as well.
                if (firstPos >= 0 && firstOffset > 0) {
                    it.scrollToPositionWithOffset(firstPos + 1, firstOffset)
                }
            }
            observerList.add(this)
            // Returning false lets the RecyclerView still handle the touch after the other lists
            // have been stopped.
            setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_POINTER_DOWN) {
                    for (view in observerList) view.stopScroll()
                }
                false
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val mLinManager = recyclerView.layoutManager as LinearLayoutManager?
                    val firstItemPosition: Int? = mLinManager?.findFirstVisibleItemPosition()
                    // For a LinearLayoutManager the first child is the first laid-out item, the
                    // one findFirstVisibleItemPosition reports.
                    val firstItem: View? = mLinManager?.getChildAt(0)
                    firstItem?.let {
                        // mLinManager is non-null here, since firstItem was read from it.
                        val decoratedRight = mLinManager!!.getDecoratedRight(firstItem)
                        for (view in observerList) {
                            // The list that scrolled is skipped so it is not moved onto itself.
                            if (recyclerView == view) continue
                            val mManager = view.layoutManager as LinearLayoutManager
                            firstPos = firstItemPosition ?: 0
                            firstOffset = decoratedRight
                            // Example: first visible item 3 with its right edge at 40px puts item
                            // 4 at offset 40 in the other lists, so it starts where item 3 ends.
                            mManager.scrollToPositionWithOffset(firstPos + 1, firstOffset)
                        }
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        // States other than idle and dragging, such as settling, are not reported.
                        RecyclerView.SCROLL_STATE_IDLE -> listener?.click(SCROLL_STATE_IDLE)
                        RecyclerView.SCROLL_STATE_DRAGGING -> listener?.click(SCROLL_STATE_DRAGGING)
                    }
                }
            })
        }
    }


    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    companion object {
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_DRAGGING = 1
    }
}
