/*
 * Copies the "type" and "isStar" intent extras into a SearchActivity, keeping each field's current
 * value when its extra is missing.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException for any target that is not a SearchActivity.
        val substitute = target as SearchActivity

        substitute.type = substitute.intent.getIntExtra("type", substitute.type)


        substitute.isStar = substitute.intent.getBooleanExtra("isStar", substitute.isStar)
        
    }
}
