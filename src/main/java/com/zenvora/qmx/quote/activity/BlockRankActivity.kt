/*
 * Hosts one PlateQuoteListFragment and passes it the routed "type" value, default -1, as the
 * fragment argument "type".
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.SingleFragmentActivity
import com.zenvora.qmx.quote.fragment.PlateQuoteListFragment

class BlockRankActivity : SingleFragmentActivity<PlateQuoteListFragment>() {
    @Autowired
    @JvmField
    var type = -1

    override fun createFragment(savedInstanceState: Bundle?): PlateQuoteListFragment {
        return PlateQuoteListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills type from the route extras, so it must run before type is read below.
        ARouter.getInstance().inject(this)
        fragment.arguments = bundleOf("type" to type)
    }
}
