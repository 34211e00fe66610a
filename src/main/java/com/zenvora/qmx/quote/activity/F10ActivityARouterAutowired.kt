/*
 * Copies the "toolId" string from the launching Intent's extras into the activity's field before
 * onCreate reads it.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "toolId" extra into [F10Activity]; ARouter finds this class by its name.
 */
public class `F10Activity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    public override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if ARouter passes any other target type.
        val substitute: F10Activity = target as F10Activity
        val extras: Bundle? = substitute.getIntent().getExtras()
        // A missing bundle or key keeps the current value, and getString returns that non-null
        // fallback for a missing key.
        substitute.toolId = (if (extras == null) substitute.toolId else extras.getString("toolId", substitute.toolId))!!
    }
}
