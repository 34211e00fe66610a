/*
 * Reports whether the quote captured at construction was non-null; later changes are not seen.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.http.bean.KlineQuote

internal class KlineQuoteNotNullCheck(
    private val quote: KlineQuote?
) : () -> Boolean {
    override fun invoke() = quote != null
}
