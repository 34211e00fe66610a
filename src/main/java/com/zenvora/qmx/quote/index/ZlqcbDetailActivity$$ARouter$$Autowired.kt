/*
 * Copies the "position" int extra from the launching intent into ZlqcbDetailActivity when ARouter
 * injection runs on it, after fetching ARouter's SerializationService.
 */
package com.zenvora.qmx.quote.index

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the route extras into [ZlqcbDetailActivity]; ARouter finds this class by its name.
 */
class `ZlqcbDetailActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ZlqcbDetailActivity
        // A missing extra falls back to the field's current value, 0 unless already set.
        substitute.position =
            substitute.getIntent().getIntExtra("position", substitute.position)
    }
}
