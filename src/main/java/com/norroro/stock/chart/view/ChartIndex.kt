package com.norroro.stock.chart.view

/**
 * K线指标<br/>
 */
interface ChartIndex {

}
