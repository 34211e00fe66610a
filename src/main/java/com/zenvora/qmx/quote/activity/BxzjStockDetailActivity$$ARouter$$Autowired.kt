/*
 * Copies the activity's stockId and stockName from its launch intent extras, keeping each field's
 * current value when there are no extras or no string under that key.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BxzjStockDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if inject is called with any other target type.
    val substitute = target as BxzjStockDetailActivity
    substitute.stockId = substitute.intent.extras?.getString("stockId", substitute.stockId) ?:
        substitute.stockId
    substitute.stockName = substitute.intent.extras?.getString("stockName", substitute.stockName) ?:
        substitute.stockName
  }
}
