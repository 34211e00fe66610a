package com.zenvora.qmx.quote.index

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by name through ARouter.inject
class `ToolWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ToolWebActivity
        // With no extras or no "toolId" key, the field keeps its current value.
        substitute.toolId = substitute.intent.extras?.getString("toolId", substitute.toolId) ?: substitute.toolId
    }
}
