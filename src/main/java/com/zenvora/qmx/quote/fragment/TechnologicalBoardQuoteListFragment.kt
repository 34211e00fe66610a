/*
 * Supplies only a layout resource to BaseFragment and adds no behaviour of its own.
 */
package com.zenvora.qmx.quote.fragment

import com.zenvora.base.BaseFragment
import com.zenvora.qmx.quote.R

/**
 * 科创板行情
 */
class TechnologicalBoardQuoteListFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_tech_board_quote
    }
}
