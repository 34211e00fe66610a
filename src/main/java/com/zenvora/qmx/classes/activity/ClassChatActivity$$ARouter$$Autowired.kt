/*
 * Copies the "roomId" Intent extra into the target ClassChatActivity's roomId field, keeping the
 * field's current value when the extra is absent. It also looks up ARouter's SerializationService
 * before casting the target.
 */
package com.zenvora.qmx.classes.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

//ARouter 按类名查找此注入器
class `ClassChatActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute  = target as ClassChatActivity

    substitute.roomId = substitute.intent.getIntExtra("roomId", substitute.roomId)
  }
}
