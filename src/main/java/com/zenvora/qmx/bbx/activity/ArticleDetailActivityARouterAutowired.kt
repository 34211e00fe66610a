/*
 * Copies the launch intent's "id" extra into ArticleDetailActivity.id_2 when ARouter injects that
 * activity. If there are no extras, or the key is absent, id_2 keeps its current value, which
 * starts empty.
 */
package com.zenvora.qmx.bbx.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ArticleDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Passing any object other than ArticleDetailActivity throws ClassCastException here.
        val substitute = `object` as ArticleDetailActivity
        substitute.id_2 = if (null == substitute.getIntent().getExtras())
            substitute.id_2
        else
            substitute.getIntent().getExtras()!!.getString("id", substitute.id_2)
    }

}
