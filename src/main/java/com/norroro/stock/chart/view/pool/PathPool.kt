/*
 * Keeps a fixed-size stack of reusable Path objects behind the Pools.Pool interface. acquire pops
 * the most recently released path and resets it, or creates a new empty one when none is stored.
 * release pushes a path if there is room, reports false when the stack is full, and throws if that
 * same instance is already stored.
 */
package com.norroro.stock.chart.view.pool

import android.graphics.Path
import androidx.core.util.Pools

class PathPool @JvmOverloads constructor(
    maxPoolSize: Int = 16
) : Pools.Pool<Path> {

    /**
     * Slots 0 until mPoolSize − 1 hold stored paths, and the remaining slots are null.
     */
    private val mPool: Array<Path?>
    private var mPoolSize = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        mPool = arrayOfNulls(maxPoolSize)
    }


    /**
     * Last in, first out. reset clears any old drawing, so a reused path starts empty.
     */
    override fun acquire(): Path =
        if (mPoolSize > 0) {
            val lastPooledIndex = mPoolSize - 1
            val instance = mPool[lastPooledIndex]
            mPool[lastPooledIndex] = null
            mPoolSize--
            instance?.reset()
            instance ?: Path().apply { reset() }
        } else {
            Path().apply { reset() }
        }

    override fun release(instance: Path): Boolean {
        // Compared by identity, so releasing the same Path twice throws IllegalStateException.
        check(!isInPool(instance)) { "Already in the pool! instance = $instance index = ${mPool.indexOf(instance)}" }
        if (mPoolSize < mPool.size) {
            mPool[mPoolSize] = instance
            mPoolSize++
            return true
        }
        return false
    }

    /**
     * Linear identity scan over the filled slots only.
     */
    private fun isInPool(instance: Path): Boolean {
        if (mPoolSize > 0) {
            var i = 0
            while (true) {
                if (mPool[i] === instance) {
                    return true
                }
                if (++i >= mPoolSize) {
                    return false
                }
            }
        }
        return false
    }

}
