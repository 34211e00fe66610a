/*
 * Fills VipApplyActivity.vipApply from the launching intent's serializable "vipApply" extra when
 * ARouter injects the activity.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.VipApply

/** ARouter looks this class up by name to inject VipApplyActivity's extras. */
class `VipApplyActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as VipApplyActivity
    // A missing extra leaves vipApply null, while an extra of another type makes the cast throw
    // ClassCastException.
    substitute.vipApply = substitute.intent.getSerializableExtra("vipApply") as VipApply?
  }
}
