/*
 * LoadSir callback inflating layout_error; showError in LoadsirKt switches to it.
 */
package com.zenvora.design

import com.kingja.loadsir.callback.Callback

/**
 * 加载失败页面
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_error
    }
}
