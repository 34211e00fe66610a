/*
 * Fills ZLTJDetailActivity's stockId and stockName from the launching intent's extras when ARouter
 * injects into it.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `ZLTJDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ZLTJDetailActivity
        // A missing extras bundle, a missing key or a null value under the key each leave the
        // field as it was.
        substitute.stockId = substitute.intent.extras?.getString("stockId", substitute.stockId) ?: substitute.stockId
        substitute.stockName = substitute.intent.extras?.getString("stockName", substitute.stockName) ?: substitute.stockName
    }
}
