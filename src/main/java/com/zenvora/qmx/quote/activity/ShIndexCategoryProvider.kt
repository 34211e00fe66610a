/*
 * Builds a new Category for "SH.000001" on every call; the same id appears in
 * IndexStockIdProvider.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.http.bean.Category

internal object ShIndexCategoryProvider : () -> Category {
    override fun invoke() = Category("SH.000001")
}
