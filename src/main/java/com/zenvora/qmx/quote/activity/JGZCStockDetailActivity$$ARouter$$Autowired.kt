/*
 * When ARouter injects a JGZCStockDetailActivity, this copies the "code", "name" and "type" string
 * extras from its launching intent into the matching fields. If the extras bundle or a key is
 * missing, the field keeps its current default.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `JGZCStockDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null;
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be a JGZCStockDetailActivity, or this cast throws.
        val substitute = target as JGZCStockDetailActivity
        substitute.code = substitute.intent.extras?.getString("code", substitute.code) ?: substitute.code
        substitute.name = substitute.intent.extras?.getString("name", substitute.name) ?: substitute.name
        substitute.type = substitute.intent.extras?.getString("type", substitute.type) ?: substitute.type
    }
}
