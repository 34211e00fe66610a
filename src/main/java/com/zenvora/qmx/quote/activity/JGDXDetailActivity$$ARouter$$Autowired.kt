/*
 * Copies the route's intent extras into the matching @JvmField fields of a JGDXDetailActivity.
 * When an extra is missing, each field keeps its current value.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject the intent extras
class `JGDXDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any){
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target. The activity calls ARouter
        // inject on itself in onCreate.
        val substitute = target as JGDXDetailActivity
        substitute.season = substitute.intent.getLongExtra("season", substitute.season)
        // String extras are read through extras, so a missing bundle or a null result leaves the
        // field as it was; for example, type stays "all".
        substitute.type = substitute.intent.extras?.getString("type", substitute.type)?:substitute.type
        substitute.bkid = substitute.intent.extras?.getString("bkid", substitute.bkid)?:substitute.bkid
        substitute.name = substitute.intent.extras?.getString("name", substitute.name)?:substitute.name
        substitute.isOrg = substitute.intent.getBooleanExtra("isOrg", substitute.isOrg)
    }
}
