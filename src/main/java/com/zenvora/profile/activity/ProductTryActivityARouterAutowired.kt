/*
 * Fills ProductTryActivity's routed fields from its intent extras when ARouter injection runs.
 * Each string field keeps its current value when the extra is missing or null.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// DON'T MODIFY THIS FILE!!! 
class `ProductTryActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? =null
  
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ProductTryActivity
    substitute.apply {
    this.toolId = intent?.extras?.getString("toolId", toolId)?: toolId
    this.productId = intent?.extras?.getString("productId", productId)?: productId
    this.url = intent?.extras?.getString("url", url)?: url
    this.scene = intent?.extras?.getString("scene", scene)?: scene
    this.data = intent?.extras?.getString("data", data)?: data
    // Reads intent without a null check, unlike the string lines above, and keeps the current
    // value when the extra is absent.
    this.immediatelyFinish = intent.getBooleanExtra("immediatelyFinish", immediatelyFinish)
    }
  }
}
