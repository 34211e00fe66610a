/*
 * Interface through which callers use the MTCSM home fragment without its class.
 */
package com.norroro.quote

import androidx.fragment.app.Fragment

interface MtcsmHomeView {
    fun hideSelf(hideSelf: () -> Unit)
    fun getFragment(): Fragment
    fun refresh()
}
