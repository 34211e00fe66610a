/*
 * Callback contract that reports an item click with an index, which defaults to -1, and typed
 * data.
 */
package com.zenvora.base.listener

interface CommonOnItemClickListener<in T> {
    fun onItemClick(which: Int = -1, data: T)
}
