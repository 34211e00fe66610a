/*
 * An ISyringe that copies the "orgName" string and "isPublic" boolean extras from the launching
 * intent into a GmOrSmOrgDetailActivity. Each field keeps its current value when its extra is
 * absent.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `GmOrSmOrgDetailActivity$$ARouter$$Autowired` : ISyringe {
  private lateinit var serializationService: SerializationService

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    target as GmOrSmOrgDetailActivity
    target.orgName = target.intent.extras?.getString("orgName", target.orgName) ?: target.orgName
    target.isPublic = target.intent.getBooleanExtra("isPublic", target.isPublic)
  }
}
