/*
 * Copies the stockId and endDate extras from the activity's launch intent into its fields. It
 * keeps the current values when the extras bundle or a key is missing.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name to inject the intent extras into MainHoldActivity.
class `MainHoldActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives any other object.
        val substitute = `object` as MainHoldActivity
        // The default argument covers a missing key, and the elvis covers a null extras bundle.
        substitute.stockId =
            substitute.intent.extras?.getString("stockId", substitute.stockId) ?: substitute.stockId
        substitute.endDate =
            substitute.intent.extras?.getString("endDate", substitute.endDate) ?: substitute.endDate
    }
}
