/*
 * Copies intent extras into ProductIntroduceActivity's fields when ARouter.inject is called from
 * its onCreate. Only isReNew is read.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `ProductIntroduceActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)


        (target as ProductIntroduceActivity).let {
            // The field's current value is the default, so a missing extra leaves it false.
            it.isReNew = target.intent.getBooleanExtra("isReNew", it.isReNew)

        }
    }
}
