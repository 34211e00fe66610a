/*
 * Copies the launching intent's extras into SurveyDetailActivity's public fields when ARouter's
 * inject is called with that activity.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SurveyDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SurveyDetailActivity
    substitute.stockId = substitute.intent.extras?.getString("stockId", substitute.stockId) ?: substitute.stockId
    // Each field falls back to its current value when its extra is absent: the strings through
    // getString's default and the null check, and timeRange through getIntExtra's default.
    substitute.timeRange = substitute.intent.getIntExtra("timeRange", substitute.timeRange)
    substitute.startDate = substitute.intent.extras?.getString("startDate", substitute.startDate) ?: substitute.startDate
    substitute.endDate = substitute.intent.extras?.getString("endDate", substitute.endDate) ?: substitute.endDate
  }
}
