/*
 * Fills StockPositionRecordActivity.stockPoolId from the intent extras when ARouter's inject is
 * called on that activity.
 */
package com.zenvora.vip.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StockPositionRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any other object type throws ClassCastException here.
        val target = `object` as StockPositionRecordActivity
        val bundle: android.os.Bundle? = target.intent.extras
        // With no extras, or no "stockPoolId" key, the field keeps its current value.
        if (null != bundle) target.stockPoolId =
            bundle.getString("stockPoolId", target.stockPoolId)
    }
}
