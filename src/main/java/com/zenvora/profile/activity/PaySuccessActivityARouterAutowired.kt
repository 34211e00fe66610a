/*
 * Fills PaySuccessActivity's fields from the launching intent: orderId from the "id" string and
 * isFromOrderList from a boolean extra, both keeping their current values when missing.
 * productInfoBody comes from the "productInfo" serializable extra.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.ProductInfoBody

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `PaySuccessActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if the target is not a PaySuccessActivity.
    val substitute = target as PaySuccessActivity
    substitute.orderId = substitute.intent.extras?.getString("id", substitute.orderId) ?: substitute.orderId
    substitute.isFromOrderList =
        substitute.intent.getBooleanExtra("isFromOrderList", substitute.isFromOrderList)
    // An absent "productInfo" extra sets the field to null, and a value of any other type throws
    // ClassCastException.
    substitute.productInfoBody =
        substitute.intent.getSerializableExtra("productInfo") as ProductInfoBody?
  }
}
