/*
 * Copies the "productId" and "roomId" string extras from a PurchaseActivity's intent into its
 * fields during ARouter injection, keeping a field's current value when its extra is missing.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PurchaseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target that is not a PurchaseActivity throws ClassCastException here.
        val substitute = target as PurchaseActivity
        substitute.productId = substitute.intent.extras?.getString("productId")
            ?: substitute.productId
        substitute.roomId = substitute.intent.extras?.getString("roomId")
            ?: substitute.roomId
    }
}
