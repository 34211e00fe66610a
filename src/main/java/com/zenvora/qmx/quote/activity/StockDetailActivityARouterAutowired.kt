/*
 * ARouter calls inject with a StockDetailActivity, and each field is then overwritten from the
 * intent extra of the same name. Any field whose extra is missing keeps its current value, so
 * defaults set in the activity survive. A target of any other type fails the cast.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter through this exact class name; fills the activity's fields from intent extras.
class `StockDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: StockDetailActivity = target as StockDetailActivity
        // Each String field checks for a null extras bundle first, and getString with a default
        // returns the field's current value when the key is absent.
        substitute.stockId = if ((null == substitute.intent.extras)) substitute.stockId else substitute.intent.extras!!.getString("stockId", substitute.stockId)
        substitute.stockName = if ((null == substitute.intent.extras)) substitute.stockName else substitute.intent.extras!!.getString("stockName", substitute.stockName)
        // getIntExtra and getBooleanExtra fall back to the default by themselves when there are no
        // extras, so these lines skip the null check.
        substitute.stockType = substitute.intent.getIntExtra("stockType", substitute.stockType)
        substitute.type = if ((null == substitute.intent.extras)) substitute.type else substitute.intent.extras!!.getString("type", substitute.type)
        substitute.action = if ((null == substitute.intent.extras)) substitute.action else substitute.intent.extras!!.getString("action", substitute.action)
        substitute.showGuide = substitute.intent.getBooleanExtra("showGuide", substitute.showGuide)

    }
}
