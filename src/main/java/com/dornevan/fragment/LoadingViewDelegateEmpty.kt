/*
 * Does nothing on show or hide, standing in where no loading view fits.
 */
package com.dornevan.fragment

/**
 * 空代理，用于可能不需要loading view又不想让代理为null的情况
 */
object LoadingViewDelegateEmpty : LoadingViewDelegate {

    override fun showLoadingView() {

    }

    override fun hideLoadingView() {

    }
}
