/*
 * A single-method callback that receives one Boolean, named showNativeHome.
 */
package com.norroro.qaa.nav

interface ShowNativeHomeListener {
    fun showNativeHome(showNativeHome: Boolean)
}
