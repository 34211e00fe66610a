/*
 * Copies intent extras into an ArticleDetailGatherActivity when ARouter.inject runs in its
 * onCreate. A field keeps its current value when its extra is missing.
 */
package com.zenvora.vip.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `ArticleDetailGatherActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as ArticleDetailGatherActivity
        // id_2 is read only when extras exist, from the "id" key.
        substitute.id_2 = if ( substitute.intent.extras == null) substitute.id_2 else substitute.intent.extras!!.getString("id",substitute.id_2)
        substitute.isTourist = substitute.intent.getBooleanExtra("isTourist", substitute.isTourist)
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)

    }
}
