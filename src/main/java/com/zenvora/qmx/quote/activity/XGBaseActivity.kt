/*
 * Open base activity that only adds mutable counters and selection fields, starting at zero or
 * fixed labels, for subclasses.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.base.BaseActivity

open class XGBaseActivity : BaseActivity() {


    var curNum = 0
    var newStock = 0//点击的新股
    var stStock = 0//点击的st数
    var stopStock = 0//点击的停牌数
    var industry: String? = "全部行业" //点击的行业名称
    var curHy = ""

}
