/*
 * Copies the curGroup string extra from the launching intent's extras into a StockEditActivity;
 * the SerializationService is looked up but never read here.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name
class `StockEditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as StockEditActivity
        val ts = target.intent.extras
        // With no extras bundle, or no curGroup key, the field keeps its current value.
        if (null != ts){
            target.curGroup = ts.getString("curGroup", target.curGroup)
        }
    }
}
