/*
 * Copies the "tag" and "name" string extras from the intent into the matching fields of
 * LTXWDetailActivity when ARouter.inject is called on it.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name when injecting LTXWDetailActivity
class `LTXWDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The target must be an LTXWDetailActivity, or the cast throws ClassCastException.
        val substitute = target as LTXWDetailActivity
        // If there are no extras or the key is absent, the field keeps its current value.
        substitute.tag = if (substitute.intent.extras == null) substitute.tag else
            substitute.intent.extras!!.getString("tag", substitute.tag)
        substitute.name = if (substitute.intent.extras == null) substitute.name else
            substitute.intent.extras!!.getString("name", substitute.name)
    }

}
