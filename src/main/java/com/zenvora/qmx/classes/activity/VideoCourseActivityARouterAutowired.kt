/*
 * Copies the "courseId" int extra from the target's intent into VideoCourseActivity.courseId,
 * keeping its current value when the extra is absent.
 */
package com.zenvora.qmx.classes.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject the intent extras
class `VideoCourseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not a VideoCourseActivity.
        val substitute = target as VideoCourseActivity
        substitute.courseId = substitute.intent.getIntExtra("courseId", substitute.courseId)
    }
}
