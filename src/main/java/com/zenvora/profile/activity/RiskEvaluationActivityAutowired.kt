/*
 * On ARouter.inject, fills RiskEvaluationActivity's orderId and productInfoBody from the launching
 * intent. A missing "id" extra keeps the current orderId, while a missing "productInfo" sets
 * productInfoBody to null.
 */
package com.zenvora.profile.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.ProductInfoBody

class `RiskEvaluationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as RiskEvaluationActivity).run {
            orderId = target.intent.extras?.getString("id", orderId) ?: orderId
            productInfoBody = target.intent.getSerializableExtra("productInfo") as ProductInfoBody?
        }
    }
}
