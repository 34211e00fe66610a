/*
 * Copies the content, stockId and eventId extras into a ContentActivity when ARouter injection is
 * run on it.
 */
package com.zenvora.qmx.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name
class `ContentActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Any target other than ContentActivity makes this cast throw ClassCastException.
        val substitute = target as ContentActivity
        // extras is null when the intent has none, and the elvis then keeps the field. getString
        // with a default returns that default for an absent or null key, so a field changes only
        // when a string is supplied.
        substitute.content = substitute.intent.extras?.getString("content",
            substitute.content
        ) ?: substitute.content
        substitute.stockId = substitute.intent.extras?.getString("stockId", substitute.stockId) ?: substitute.stockId
        substitute.eventId = substitute.intent.extras?.getString("eventId", substitute.eventId) ?: substitute.eventId
    }
}
