/*
 * Copies the Serializable intent extra "data" into the activity's organizationBean when
 * ARouter.inject runs in onCreate.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.OrganizationBean

class `BxzjOrganizationActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BxzjOrganizationActivity
    // A missing extra gives null, and an extra of another type throws ClassCastException.
    substitute.organizationBean = substitute.intent.getSerializableExtra("data") as OrganizationBean?
  }
}
