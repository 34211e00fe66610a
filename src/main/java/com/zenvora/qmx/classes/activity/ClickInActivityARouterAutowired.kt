/*
 * Implements ARouter's ISyringe to copy the taskId and taskTitle string extras from a
 * ClickInActivity intent onto its fields. Each field keeps its current value when extras are
 * absent or lack that key.
 */
package com.zenvora.qmx.classes.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ClickInActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException.
        val substitute = target as ClickInActivity
        substitute.taskId = if (null == substitute.intent.extras) {
            substitute.taskId
        } else {
            substitute.intent.extras?.getString("taskId", substitute.taskId)
        }
        substitute.taskTitle = if (null == substitute.intent.extras) {
            substitute.taskTitle
        } else {
            substitute.intent.extras?.getString("taskTitle", substitute.taskTitle)
        }
    }

}
