/*
 * Reads the "stockInfo" extra from the activity's launch intent and casts it to StrategyStockInfo,
 * filling the field that TGPointActivity receives when it calls ARouter's inject in onCreate.
 */
package com.zenvora.vip.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.StrategyStockInfo

class `TGPointActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as TGPointActivity
        substitute.stockInfo = substitute.intent.getSerializableExtra("stockInfo") as StrategyStockInfo?
    }
}
