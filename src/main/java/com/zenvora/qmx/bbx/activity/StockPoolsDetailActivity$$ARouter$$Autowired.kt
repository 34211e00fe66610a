/*
 * Reads the "stockPoolId" and "type" route extras into the matching fields of the
 * StockPoolsDetailActivity passed to inject, which that activity calls from onCreate before it
 * uses them.
 */
package com.zenvora.qmx.bbx.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 *  Found by ARouter through its class name; copies the route extras into the activity.
 */
class `StockPoolsDetailActivity$$ARouter$$Autowired` : ISyringe{
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as StockPoolsDetailActivity
        // When the extras bundle is missing, or the key holds null, the field keeps whatever value
        // it already had.
        target.stockPoolId = target.intent.extras?.getString("stockPoolId", target.stockPoolId) ?: target.stockPoolId
        target.type = target.intent.extras?.getString("type", target.type) ?: target.type
    }
}
