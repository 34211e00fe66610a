/*
 * Event carrying the KlineQuote that becomes the chart's latest entry.
 */
package com.zenvora.chart.model

import com.zenvora.http.bean.KlineQuote

class OnLastEntryChangeEvent constructor(val klineQuote: KlineQuote) {

}
