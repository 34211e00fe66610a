/*
 * Copies the "type" intent extra into `GGCGSearchActivity` when ARouter injection runs.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the class name "<target>$$ARouter$$Autowired"
class `GGCGSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = target as GGCGSearchActivity
        // Uses the field's current value, 0, as the default when the extra is absent.
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
    }
}
