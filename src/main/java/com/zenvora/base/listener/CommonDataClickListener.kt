package com.zenvora.base.listener

/**
 * Click on one item's data.
 */
fun interface CommonDataClickListener<T> {
    fun onDataClick(data: T)
}
