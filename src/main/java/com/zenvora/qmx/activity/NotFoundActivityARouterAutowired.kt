/*
 * Copies the "isPcFunction" boolean extra from the target's intent into NotFoundActivity. The
 * target is cast directly, so any other object type passed to inject throws.
 */
package com.zenvora.qmx.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject NotFoundActivity's extras
public class `NotFoundActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as NotFoundActivity
        // The field's own value is the default, so an absent extra leaves it unchanged.
        substitute.isPcFunction = substitute.intent.getBooleanExtra("isPcFunction", substitute.isPcFunction)
    }
}
