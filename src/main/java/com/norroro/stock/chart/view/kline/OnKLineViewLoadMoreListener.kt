/*
 * Single-method callback the K-line view invokes to request more data.
 */
package com.norroro.stock.chart.view.kline

fun interface OnKLineViewLoadMoreListener{

    /**
     * k线图的加载更多事件，当达到左边的时候请求加载更多的事件
     */
    fun loadMore()

}
