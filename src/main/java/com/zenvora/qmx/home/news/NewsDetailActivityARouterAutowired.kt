/*
 * Copies the intent's "id" string extra into NewsDetailActivity.id, and keeps the current value
 * when the extras or the key are missing.
 */
package com.zenvora.qmx.home.news

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this syringe by the name "<activity class>$$ARouter$$Autowired"
class `NewsDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as NewsDetailActivity
        // getString returns the given default when the key is absent; the elvis covers a null
        // extras Bundle.
        substitute.id = substitute.intent.extras?.getString("id", substitute.id)?: substitute.id
    }
}
