/*
 * Copies the "position" int and "isZc" boolean intent extras onto a GGZJCAllDataActivity, keeping
 * each field's current value when its extra is missing.
 */
package com.zenvora.qmx.quote.index

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GGZJCAllDataActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GGZJCAllDataActivity
        substitute.position = substitute.intent.getIntExtra("position", substitute.position);
        substitute.isZc = substitute.intent.getBooleanExtra("isZc", substitute.isZc);
    }
}
