/*
 * Copies the stockId, startDate and endDate string extras from the launching intent into a
 * StocksHolderActivity's fields; a field keeps its current value when its key or the whole extras
 * bundle is missing.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `StocksHolderActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    target as StocksHolderActivity
    // getString's default covers a missing key and the elvis covers null extras, so the field
    // changes only when the key is present.
    target.stockId = target.intent.extras?.getString("stockId", target.stockId) ?: target.stockId
    target.startDate = target.intent.extras?.getString("startDate", target.startDate) ?: target.startDate
    target.endDate = target.intent.extras?.getString("endDate", target.endDate) ?: target.endDate
  }
}
