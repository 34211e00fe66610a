/*
 * Reads the route's extras into JJSelectStockDetailActivity's fields when ARouter injects it.
 */
package com.zenvora.vip.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route's extras into the activity's fields.
 */
class `JJSelectStockDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as JJSelectStockDetailActivity
        // A missing "type" extra leaves the field's current value, 0 unless set earlier.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
