/*
 * Copies the "title", "url" and "type" string extras from the activity's intent into its fields,
 * leaving each field unchanged when the intent has no extras or lacks that key.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this class by name
open class `IntroduceActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if ARouter passes any other target type.
        val substitute = target as IntroduceActivity

        substitute.title = substitute.getIntent().getExtras()?.getString("title", substitute.title) ?: substitute.title

        substitute.url = substitute.getIntent().getExtras()?.getString("url", substitute.url) ?: substitute.url

        substitute.type = substitute.getIntent().getExtras()?.getString("type", substitute.type) ?: substitute.type

    }

}
