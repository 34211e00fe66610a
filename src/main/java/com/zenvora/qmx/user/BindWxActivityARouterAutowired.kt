/*
 * Copies intent extras into BindWxActivity's isForceBind and phoneToken when ARouter injection
 * runs on that activity.
 */
package com.zenvora.qmx.user

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 从 Intent 中注入 BindWxActivity 的 @Autowired 字段
 */
class `BindWxActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: BindWxActivity = `object` as BindWxActivity
        // Each field keeps its current value when its extra is absent, and a missing extras bundle
        // also leaves phoneToken unchanged.
        substitute.isForceBind = substitute.intent.getBooleanExtra("isForceBind", substitute.isForceBind)
        substitute.phoneToken = substitute.intent.extras?.getString("phoneToken", substitute.phoneToken) ?: substitute.phoneToken
    }
}
