/*
 * Copies the stockName, stockId and executivesName extras from the launching intent into a
 * GGZJCDetailActivity. A field keeps its current value when the intent has no extras bundle or
 * lacks that key.
 */
package com.zenvora.qmx.quote.index

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GGZJCDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if target is any other type.
        val substitute = target as GGZJCDetailActivity
        // Passing the field as the getString default means a missing key leaves it unchanged; for
        // example, stockName stays an empty string.
        substitute.stockName = if (null == substitute.intent.getExtras()) substitute.stockName else substitute.intent.getExtras().getString("stockName", substitute.stockName)
        substitute.stockId = if (null == substitute.intent.getExtras()) substitute.stockId else substitute.intent.getExtras().getString("stockId", substitute.stockId)
        substitute.executivesName = if (null == substitute.intent.getExtras()) substitute.executivesName else substitute.intent.getExtras().getString("executivesName", substitute.executivesName)
    }
}
