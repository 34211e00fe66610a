/*
 * Copies the endDate and currentTab intent extras into an SMLYBDetailActivity when ARouter injects
 * it, falling back to each field's current value.
 */
package com.zenvora.qmx.quote.index

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SMLYBDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SMLYBDetailActivity
    // Bundle.getString returns the given default when the key is absent or null, and the elvis
    // covers a missing extras bundle.
    substitute.endDate = substitute.intent.extras?.getString("endDate", substitute.endDate) ?:
    substitute.endDate
    substitute.currentTab = substitute.intent.extras?.getString("currentTab",
        substitute.currentTab) ?: substitute.currentTab
  }
}
