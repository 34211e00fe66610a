/*
 * Supplies a new, empty map from Long keys to KlineQuote on each call.
 */
package com.zenvora.chart.fragment

import com.zenvora.http.bean.KlineQuote

/**缓存字典**/
internal object KlinesMapFactory: ()->HashMap<Long, KlineQuote> {
  override fun invoke(): HashMap<Long, KlineQuote> {
    return HashMap<Long, KlineQuote>()
  }
}
