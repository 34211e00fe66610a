/*
 * Copies the "stockId" and "eventId" extras into SurveyOrganizationsActivity's fields when ARouter
 * injects it. A missing or null extra leaves the field at its current value.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SurveyOrganizationsActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any other target type makes this cast throw ClassCastException.
    val substitute = target as SurveyOrganizationsActivity
    substitute.stockId = substitute.intent.extras?.getString("stockId", substitute.stockId) ?: substitute.stockId
    substitute.eventId = substitute.intent.extras?.getString("eventId", substitute.eventId) ?: substitute.eventId
  }
}
