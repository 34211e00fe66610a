/*
 * Copies the "bkId", "bkName" and "type" intent extras into JGZCBkDetailActivity when that
 * activity calls ARouter inject.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name to fill in the extras of JGZCBkDetailActivity
class `JGZCBkDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as JGZCBkDetailActivity
        // The field's current value is passed as the default, so a missing extra, or missing
        // extras, leaves the field's initial value in place.
        substitute.bkId = substitute.intent.extras?.getString("bkId", substitute.bkId) ?: substitute.bkId
        substitute.bkName = substitute.intent.extras?.getString("bkName", substitute.bkName) ?: substitute.bkName
        substitute.type = substitute.intent.extras?.getString("type", substitute.type) ?: substitute.type
    }
}
