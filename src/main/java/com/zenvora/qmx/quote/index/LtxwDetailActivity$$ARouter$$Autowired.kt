package com.zenvora.qmx.quote.index

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by name through ARouter.inject
class `LtxwDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LtxwDetailActivity
        // With no extras or no key, each field keeps its current value.
        substitute.tag = substitute.intent.extras?.getString("tag", substitute.tag) ?: substitute.tag
        substitute.name = substitute.intent.extras?.getString("name", substitute.name) ?: substitute.name
    }
}
