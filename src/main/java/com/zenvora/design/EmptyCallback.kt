/*
 * Supplies LoadSir with layout_empty as the view inflated for this state.
 */
package com.zenvora.design

import com.kingja.loadsir.callback.Callback

/**
 * 无数据页面
 */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_empty
    }
}
