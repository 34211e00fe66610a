/*
 * Copies the "data" int extra from the launch intent into AdviserOnlineActivity.data when the
 * activity calls ARouter inject. If the extra is absent, the field keeps its current value.
 */
package com.zenvora.qmx.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter finds this injector by the name "<activity>$$ARouter$$Autowired".
 */
class `AdviserOnlineActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
                SerializationService::class.java
        )
        // The cast throws if the injected object is not an AdviserOnlineActivity.
        val substitute = `object` as AdviserOnlineActivity
        substitute.data = substitute.intent.getIntExtra("data", substitute.data)
    }
}
