/*
 * Copies the "stockId" and "stockName" string extras from a DiagnoseResultActivity's intent into
 * its fields. Each field keeps its current value when the intent has no extras or lacks that key,
 * and any other target type fails the cast.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `DiagnoseResultActivity$$ARouter$$Autowired` : ISyringe {
    private var    serializationService: SerializationService? = null

    override fun inject(target: Any?) {
            serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as DiagnoseResultActivity
                substitute.stockId =     if (substitute.intent.extras == null) substitute.stockId else substitute.intent.extras!!.getString("stockId", substitute.stockId)
                substitute.stockName =     if (substitute.intent.extras == null) substitute.stockName else substitute.intent.extras!!.getString("stockName", substitute.stockName)
    }
}
