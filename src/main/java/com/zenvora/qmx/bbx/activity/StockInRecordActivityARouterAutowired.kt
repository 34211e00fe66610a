/*
 * Copies the "stockPoolId" extra from the launch intent into StockInRecordActivity.stockPoolId
 * when ARouter injects that activity. With no extras or no such key, the field keeps its prior
 * value, which starts as null.
 */
package com.zenvora.qmx.bbx.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StockInRecordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Passing any object other than StockInRecordActivity throws ClassCastException here.
        val substitute = `object` as StockInRecordActivity
        substitute.stockPoolId = if (null == substitute.getIntent().getExtras()) substitute.stockPoolId else substitute.getIntent()
            .getExtras()!!.getString("stockPoolId", substitute.stockPoolId)
    }

}
