/*
 * Groups two marketing links with keyed MarketSceneData trial entries, all nullable.
 */
package com.zenvora.http.bean

import java.util.HashMap

data class IndicatorData(
        val appMarketingUrl: String?,
        val marketingUrl: String?,
        val trialInfo: HashMap<String, MarketSceneData>?)
