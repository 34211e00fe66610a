/*
 * Fills IdentifyActivity's fields from routing extras: inject copies the intent's "id" extra into
 * orderId.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by the name "<target>$$ARouter$$Autowired"
class `IdentifyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        `object` as IdentifyActivity
        // Both the getString default and the elvis operator fall back to the current orderId, so
        // it keeps its value when the extras or the key are missing.
        `object`.orderId = `object`.intent.extras?.getString("id", `object`.orderId)
            ?: `object`.orderId
    }
}
