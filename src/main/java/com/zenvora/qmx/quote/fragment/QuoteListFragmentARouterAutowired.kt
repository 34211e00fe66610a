/*
 * Sets QuoteListFragment.type from its "type" argument when ARouter's inject is called on the
 * fragment, which initView does first.
 */
package com.zenvora.qmx.quote.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuoteListFragment$$ARouter$$Autowired` : ISyringe {

	private var serializationService: SerializationService? = null

	override fun inject(target: Any) {
	        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

		val substitute = target as QuoteListFragment

		// getInt returns 0 when the key is absent.
		substitute.type = substitute.arguments!!.getInt("type")
	}
}
