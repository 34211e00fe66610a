package com.zenvora.chart.fragment

import com.norroro.stock.chart.data.KLineInfo
import com.zenvora.http.bean.KlineQuote

/**
 * The quote a time-share or K-line point was built from, or null when its tag is something else.
 */
val KLineInfo.dataTagByType: KlineQuote?
    get() = dataTag as? KlineQuote
