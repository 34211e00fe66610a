/*
 * Copies the launching intent's extras into a LHBStockDetailActivity's fields when ARouter
 * injection runs on it. A missing extra keeps the field's current value, and code and name also
 * keep it when the extras bundle is null.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LHBStockDetailActivity$$ARouter$$Autowired`:ISyringe {

    private var  serializationService: SerializationService? =null

    override fun inject(target: Any?) {
       serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type.
        val substitute = target as LHBStockDetailActivity
        substitute.code = substitute.intent.extras?.getString("code", substitute.code) ?: substitute.code
        substitute.name = substitute.intent.extras?.getString("name", substitute.name) ?: substitute.name
        substitute.tradeDay = substitute.intent.getLongExtra("tradeDay", substitute.tradeDay)
        substitute.upListType = substitute.intent.getIntExtra("upListType", substitute.upListType)
    }
}
