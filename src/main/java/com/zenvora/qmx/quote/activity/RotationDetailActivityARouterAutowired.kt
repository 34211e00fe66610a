/*
 * Injects routed extras into RotationDetailActivity. inject casts the given object and copies the
 * "type" string extra into its type field. The current value is kept when the intent has no extras
 * or no such key.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<activity class>$$ARouter$$Autowired"
class `RotationDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other object type makes this cast throw.
        val substitute = `object` as RotationDetailActivity
        substitute.type =
            if (substitute.intent.extras == null) substitute.type else substitute.intent.extras!!.getString(
                "type",
                substitute.type
            )
    }
}
