/*
 * Builds a new Category for "SZ.399001" on every call; the same id appears in
 * IndexStockIdProvider.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.http.bean.Category

internal object SzIndexCategoryProvider : () -> Category {
    override fun invoke() = Category("SZ.399001")
}
