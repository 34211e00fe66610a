/*
 * Hosts one QuoteChanceFragment for a single portfolio. The portfolio id injected by ARouter is
 * passed to the fragment under the "data" key. The page-view record is sent only once both the
 * portfolio id and the period id are known.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.SingleFragmentActivity
import com.zenvora.common.BuryService
import com.zenvora.http.bean.QuoteChanceBury
import com.zenvora.vip.fragment.QuoteChanceFragment

class NewQuoteChanceActivity : SingleFragmentActivity<QuoteChanceFragment>() {
    @JvmField
    @Autowired
    var portfolioId: Int = -1

    /**
     * Starts at -1, which stops buryCurPage from reporting, so a caller must assign a real period
     * before a record can be sent.
     */
    var currentPeriodId: Int = -1

    override fun createFragment(savedInstanceState: Bundle?): QuoteChanceFragment {
        return QuoteChanceFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the bundle is built; otherwise portfolioId would still hold -1
        // when it is handed to the fragment.
        ARouter.getInstance().inject(this)
        fragment.arguments = bundleOf("data" to portfolioId)
    }

    fun buryCurPage() {
        // Either id still at its -1 default means the page is not fully known yet, so nothing is
        // reported.
        if (portfolioId != -1 && currentPeriodId != -1)
            BuryService.bury(
                "quote_chance",
                QuoteChanceBury(portfolioId.toString(), currentPeriodId.toString(), null, null, null, null)
            )
    }

}
