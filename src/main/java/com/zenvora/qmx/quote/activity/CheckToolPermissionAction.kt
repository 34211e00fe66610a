/*
 * Only the ZLCM key resets the detail fragment's check position first; every key then switches the
 * activity to the given category.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.http.bean.Category

import kotlin.Unit

internal class CheckToolPermissionAction(
    private val toolKey: String,
    private val activity: StockDetailActivity,
    private val category: Category
) : () -> Unit {
    override fun invoke() {
        if ("ZLCM" == toolKey) {
            activity.stockDetailFragment.setCheckPosition()
        }

        activity.onStockChange(category)
    }
}
