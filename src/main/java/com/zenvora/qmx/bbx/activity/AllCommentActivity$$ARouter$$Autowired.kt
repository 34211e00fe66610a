/*
 * Fills AllCommentActivity's routed fields from the intent that launched it. positionTailInfo
 * comes from a serializable extra, and the two stock pool strings come from the extras bundle.
 * Each string keeps its current value when the bundle or the key is absent.
 */
package com.zenvora.qmx.bbx.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.http.bean.PositionTailInfo

// ARouter looks this class up by name when injecting AllCommentActivity
class `AllCommentActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as AllCommentActivity
        // A missing extra gives null here, but an extra of another type makes the cast throw.
        substitute.positionTailInfo = substitute.intent.getSerializableExtra("positionTailInfo") as PositionTailInfo?
        substitute.stockPoolName =
                substitute.intent.extras?.getString("stockPoolName", substitute.stockPoolName) ?: substitute.stockPoolName
        substitute.stockPoolId =
                substitute.intent.extras?.getString("stockPoolId", substitute.stockPoolId) ?: substitute.stockPoolId
    }
}
