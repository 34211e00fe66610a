/*
 * Copies the type, stockId and stockName string extras from the activity's launch intent into its
 * fields. Each field keeps its current value when the extras bundle is missing or lacks the key.
 */
package com.zenvora.qmx.quote.f10

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `F10DetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as F10DetailActivity
        substitute.type = substitute.intent.extras?.getString("type", substitute.type) ?: substitute.type
        substitute.stockId = substitute.intent.extras?.getString("stockId", substitute.stockId) ?: substitute.stockId
        substitute.stockName = substitute.intent.extras?.getString("stockName", substitute.stockName) ?: substitute.stockName
    }
}
