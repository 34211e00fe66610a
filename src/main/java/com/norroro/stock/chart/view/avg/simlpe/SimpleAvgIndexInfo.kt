/*
 * Narrows the generic chart index info contract to SimpleAvgChartIndex kinds.
 */
package com.norroro.stock.chart.view.avg.simlpe

import com.norroro.stock.chart.view.ChartIndexInfo

interface SimpleAvgIndexInfo : ChartIndexInfo<SimpleAvgChartIndex>
