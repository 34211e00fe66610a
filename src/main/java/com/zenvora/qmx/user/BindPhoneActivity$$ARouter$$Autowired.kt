/*
 * Copies the phoneType and isForceBind intent extras into a BindPhoneActivity, keeping each
 * field's current value when its extra is absent. ARouter runs inject when the activity calls
 * ARouter.getInstance().inject.
 */
package com.zenvora.qmx.user

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(o: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other object.
        val target = o as BindPhoneActivity
        target.phoneType = target.getIntent().getIntExtra("phoneType", target.phoneType)
        target.isForceBind = target.getIntent().getBooleanExtra("isForceBind", target.isForceBind)
    }
}
