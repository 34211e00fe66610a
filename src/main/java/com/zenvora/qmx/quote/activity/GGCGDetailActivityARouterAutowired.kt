/*
 * Copies the routed "type" extra into GGCGDetailActivity.name when the activity calls ARouter's
 * inject.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GGCGDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    /**
     * Throws ClassCastException for any other target; with no extras or no "type" key, name keeps
     * its current value.
     */
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: GGCGDetailActivity = target as GGCGDetailActivity
        substitute.name = if (null == substitute.intent.extras) substitute.name else substitute.intent.extras!!.getString("type", substitute.name)
    }
}
