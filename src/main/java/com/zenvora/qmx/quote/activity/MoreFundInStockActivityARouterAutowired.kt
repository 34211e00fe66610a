/*
 * Copies the launching intent's long extra "data" into MoreFundInStockActivity.updateTime and
 * keeps the current value when the extra is absent; onCreate's ARouter inject call runs this
 * before initView reads the date.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MoreFundInStockActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MoreFundInStockActivity
        substitute.updateTime = substitute.intent.getLongExtra("data", substitute.updateTime)
    }
}
