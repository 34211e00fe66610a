/*
 * Callbacks for a slide selection: onStart, onMoved and onEnd each receive a
 * SlideSelectedRangeData, while onMinSize carries no data.
 */
package com.norroro.widget

interface OnSlideSelectedListener {
    fun onStart(selectedRangeData: SlideSelectedRangeData)

    fun onMoved(selectedRangeData: SlideSelectedRangeData)

    fun onEnd(selectedRangeData: SlideSelectedRangeData)

    fun onMinSize()
}
