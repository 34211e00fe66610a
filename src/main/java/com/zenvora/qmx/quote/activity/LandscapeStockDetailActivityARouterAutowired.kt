/*
 * Fills LandscapeStockDetailActivity's switchCategory from the serializable "data" intent extra,
 * leaving it null when absent. It also looks up ARouter's SerializationService first.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.SwitchCategory

// ARouter finds this injector by the activity's class name
class `LandscapeStockDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LandscapeStockDetailActivity
        substitute.switchCategory =
            substitute.intent.getSerializableExtra("data") as SwitchCategory?
    }
}
