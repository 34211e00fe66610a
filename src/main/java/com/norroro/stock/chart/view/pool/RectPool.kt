/*
 * Pool of up to 16 Rects whose acquire always hands back an empty Rect, reused or new.
 */
package com.norroro.stock.chart.view.pool

import android.graphics.Rect
import androidx.core.util.Pools

class RectPool : Pools.SimplePool<Rect>(16) {

    override fun acquire(): Rect {
        return (super.acquire() ?: Rect()).apply {
            setEmpty()
        }
    }
}
