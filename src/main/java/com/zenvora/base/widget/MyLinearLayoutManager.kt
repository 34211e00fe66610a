/*
 * Vertical LinearLayoutManager that takes over focus search for key navigation in the given
 * RecyclerView. Up and down wrap from one end of the list to the other. Left and right jump by 20
 * positions, with wrapping and clamping at the ends, but only when the list has more than 20
 * items. Apart from the early returns for an off-screen focused view, the default search still
 * runs via super afterwards.
 */
package com.zenvora.base.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MyLinearLayoutManager(context:Context, private val mRecyclerView:RecyclerView) : LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false){
	
	override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
		if (mRecyclerView != null) {
			val itemCount = itemCount
			val position = getPosition(focused)
			val findFirstVisibleItemPosition = findFirstVisibleItemPosition()
			val findLastVisibleItemPosition = findLastVisibleItemPosition()
			
			when (direction) {
				View.FOCUS_DOWN -> {
					// A focused view outside the visible range keeps focus instead of searching
					// further.
					if (position < findFirstVisibleItemPosition || position > findLastVisibleItemPosition) {
						return focused
					}
					val nextItemPosition = position + 1
					// On the last item, the list scrolls back to position 0 and focus is dropped
					// before the default search runs.
					if (nextItemPosition >= itemCount) {
						// 焦点已经是最后一个了
						scrollToPositionWithOffset(0,0)
						// 清除焦点 不让 是focus 状态显示了
						focused.clearFocus()
					}

				}
				
				View.FOCUS_UP -> {
					if (position < findFirstVisibleItemPosition || position > findLastVisibleItemPosition) {
						return focused
					}
					val nextItemPosition = position - 1
					// On the first item, the list scrolls to the last item with offset 19 and
					// focus is dropped.
					if (nextItemPosition < 0) {
						// 焦点已经是第一个了, 到最后一个
						scrollToPositionWithOffset(itemCount - 1,19)
						// 清除焦点 不让 是focus 状态显示了
						focused.clearFocus()
					}
				}
				
				View.FOCUS_RIGHT -> {
					// Example with 50 items: visible 0..9 gives nextPosition 20 and end 29, so it
					// scrolls to 20; visible 30..39 gives 50 ≥ 50, wrapping to 0; visible 25..34
					// gives end 54, clamping to 30.
					if (itemCount > 20) {
						var nextPosition = findFirstVisibleItemPosition + 20
						val end = findLastVisibleItemPosition + 20
						if (nextPosition >= itemCount) {
							nextPosition = 0 //第一页
						} else if (end >= itemCount) {
							nextPosition = itemCount - 20 //最后一页
						}
						scrollToPositionWithOffset(nextPosition,0)
						
						// Focus is requested only if the target was inside the range visible
						// before the scroll, indexing children from that earlier first visible
						// position.
						if (findFirstVisibleItemPosition <= nextPosition && nextPosition <= findLastVisibleItemPosition) {
							mRecyclerView.getChildAt(nextPosition - findFirstVisibleItemPosition).requestFocus()
						}
					}
				}
				
				View.FOCUS_LEFT -> {
					if (itemCount > 20) {
						var forwardPosition = findFirstVisibleItemPosition - 20
						val end = findLastVisibleItemPosition - 20
						// Example with 50 items: visible 5..14 gives end -6, wrapping to 30;
						// visible 15..24 gives forward -5 and end 4, clamping to 0; visible 30..39
						// scrolls to 10.
						if (end < 0) {
							forwardPosition = itemCount - 20 //最后一页
						} else if (forwardPosition < 0) {
							forwardPosition = 0 //第一页
						}
						scrollToPositionWithOffset(forwardPosition,0)
						
						if (findFirstVisibleItemPosition <= forwardPosition && forwardPosition <= findLastVisibleItemPosition) {
							mRecyclerView.getChildAt(forwardPosition - findFirstVisibleItemPosition)
								.requestFocus()
						}
					}
				}
			}
		}
		return super.onInterceptFocusSearch(focused, direction)
		
	}
}
