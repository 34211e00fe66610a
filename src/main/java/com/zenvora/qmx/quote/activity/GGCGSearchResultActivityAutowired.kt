/*
 * Copies the "companyName" and "executivesName" intent extras into the matching fields of
 * GGCGSearchResultActivity when ARouter injects it.
 */
package com.zenvora.qmx.quote.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Looked up by ARouter through its class name when injecting the activity's extras.
class `GGCGSearchResultActivity$$ARouter$$Autowired` : ISyringe
{
	private var serializationService: SerializationService? = null

	override fun inject(target: Any) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val substitute: com.zenvora.qmx.quote.activity.GGCGSearchResultActivity = target as com.zenvora.qmx.quote.activity.GGCGSearchResultActivity
		// When the intent has no extras or no such key, the field keeps its current value because
		// that value is passed as the getString default.
		substitute.companyName = if (substitute.intent.extras == null) substitute.companyName
			else substitute.intent.extras!!.getString("companyName", substitute.companyName)
		substitute.executivesName = if (substitute.intent.extras == null) substitute.executivesName
			else substitute.intent.extras!!.getString("executivesName", substitute.executivesName)
	}
}
