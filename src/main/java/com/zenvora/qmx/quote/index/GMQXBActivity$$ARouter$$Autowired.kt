/*
 * Copies the "showAll" and "selectTab" intent extras into a GMQXBActivity when ARouter injection
 * runs, keeping each field's current value whenever its extra is missing.
 */
package com.zenvora.qmx.quote.index

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Generated code. Do not modify!
class `GMQXBActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a GMQXBActivity, or this cast throws.
    val substitute = target as GMQXBActivity
    substitute.showAll = substitute.intent.getBooleanExtra("showAll", substitute.showAll)
    // If the intent has no extras bundle, the elvis keeps selectTab as it is, and getString also
    // falls back to it when only the key is missing.
    substitute.selectTab = substitute.intent.extras?.getString("selectTab", substitute.selectTab) ?: substitute.selectTab
  }
}
