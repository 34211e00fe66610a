/*
 * Copies the "type" string extra from the intent into MessageCenterActivity.type, leaving the
 * field unchanged when extras are absent or the key is missing.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name
open class `MessageCenterActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MessageCenterActivity

        // If nothing is supplied, the field keeps its "kxyw" default, and the first tab opens.
        substitute.type = substitute.getIntent().getExtras()?.getString("type", substitute.type) ?: substitute.type

    }

}
