/*
 * Implements the helper by delegating to a HeightProvider built in init, where init() is called on
 * it and the listener is attached at once. registerListener calls init() on the same provider
 * again, and destroy calls dismiss() on it.
 */
package com.zenvora.base.utils

import android.app.Activity

class SoftKeyBoardHelperP(
        activity: Activity,
        private val onSoftKeyBoardChangeListener: SoftKeyBoardHelperInterface.OnSoftKeyBoardChangeListener) :
        SoftKeyBoardHelperInterface {
    private val mHeightProvider: HeightProvider

    init {
        mHeightProvider = HeightProvider(activity)
        mHeightProvider.init()
                .setHeightListener(onSoftKeyBoardChangeListener)
    }

    override fun registerListener() {
        mHeightProvider.init()
    }

    override fun destroy() {
        mHeightProvider.dismiss()
    }

}
