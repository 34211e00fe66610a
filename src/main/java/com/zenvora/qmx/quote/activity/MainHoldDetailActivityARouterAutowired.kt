/*
 * Copies the "stockId" and "type" intent extras into MainHoldDetailActivity when ARouter's inject
 * runs; a null bundle or missing extra leaves the field's current value.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MainHoldDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any other object type makes this cast throw.
        val substitute = `object` as MainHoldDetailActivity
        val bundle = substitute.intent.extras
        substitute.stockId =
            bundle?.getString("stockId", substitute.stockId) ?: substitute.stockId
        substitute.type = bundle?.getString("type", substitute.type) ?: substitute.type
    }
}
