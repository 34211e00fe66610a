/*
 * Keeps state for the whole process in a singleton and builds the VIP service fragment. That state
 * is one URL parameter string and three display flags. Setters are public, but the flag getters
 * are internal, so only this module reads them.
 */
package com.zenvora.vip

import com.zenvora.base.BaseFragment
import com.zenvora.vip.fragment.NewVipServiceFragment

object VipRouterImpl {
    fun newVipServiceFragment(): BaseFragment{
        return NewVipServiceFragment.newInstance()
    }

    /**
     * Null until setUrlParams runs; each call replaces the earlier value.
     */
    private var mUrlParams: String? = null
    fun setUrlParams(urlParams: String?) {
        mUrlParams = urlParams
    }

    fun getUrlParams(): String? {
        return mUrlParams
    }

    /**
     * Each flag stays false until its setter is called.
     */
    private var mShowCLJK: Boolean = false
    fun showCLJK(show: Boolean) {
        mShowCLJK = show
    }

    internal fun isShowCLJK() = mShowCLJK

    private var mShowLTJK: Boolean = false
    fun showLTJK(show: Boolean) {
        mShowLTJK = show
    }

    internal fun isShowLTJK() = mShowLTJK

    private var mShowQLZSMONITOR: Boolean = false
    fun showQLZSMONITOR(show: Boolean) {
        mShowQLZSMONITOR = show
    }

    internal fun isShowQLZSMONITOR() = mShowQLZSMONITOR

}
