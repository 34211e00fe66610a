/*
 * Fills HistoryNotesActivity's injected field: inject reads the int extra "wordLiveId" into id_2,
 * keeping id_2's current value when the extra is absent.
 */
package com.zenvora.qmx.home.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `HistoryNotesActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target has to be a HistoryNotesActivity; any other object makes the cast throw
        // ClassCastException.
        val substitute = target as HistoryNotesActivity
        substitute.id_2 = substitute.intent.getIntExtra("wordLiveId", substitute.id_2)
    }
}
