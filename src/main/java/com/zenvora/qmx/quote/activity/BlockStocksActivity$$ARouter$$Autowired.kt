/*
 * Fills a BlockStocksActivity's stockId and stockName from the extras of its launching intent. The
 * target must be that activity, or the cast throws.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by name through ARouter.inject
class `BlockStocksActivity$$ARouter$$Autowired` : ISyringe { 
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BlockStocksActivity
        // A missing bundle or a missing key keeps the field's current value.
        substitute.stockId=substitute.intent.extras?.getString("stockId", substitute.stockId)?:substitute.stockId
        substitute.stockName=substitute.intent.extras?.getString("stockName", substitute.stockName)?:substitute.stockName
    }
}
