/*
 * Implements ARouter's ISyringe for StockRankActivity. inject casts the target and overwrites its
 * type and rankType from the launching intent, so StockRankActivity calls it before reading those
 * fields.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Injects the "type" and "rankType" intent extras; ARouter finds this class by its name.
class `StockRankActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as StockRankActivity
        // getIntExtra falls back to the field's current value, so a missing extra leaves type at 1
        // and rankType at 4.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        substitute.rankType = substitute.intent.getIntExtra("rankType", substitute.rankType)
    }
}
