/*
 * Copies the code and name string extras from the activity's intent onto its fields, keeping each
 * current value when extras are absent.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by name when injecting GGRZRQDetailActivity
class `GGRZRQDetailActivity$$ARouter$$Autowired` : ISyringe {
    /**
     * Fetched on every inject call but not used for the two string fields.
     */
    private var serializationService: SerializationService? = null

    override fun inject(instance: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute: GGRZRQDetailActivity = instance as GGRZRQDetailActivity
        // Using the current field as the default leaves code unchanged when the key is missing.
        substitute.code =
            if (null == substitute.getIntent().getExtras()) substitute.code else substitute.getIntent().getExtras()!!.getString("code", substitute.code)
        substitute.name =
            if (null == substitute.getIntent().getExtras()) substitute.name else substitute.getIntent().getExtras()!!.getString("name", substitute.name)
    }
}
