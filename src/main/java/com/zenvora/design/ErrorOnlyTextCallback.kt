/*
 * LoadSir callback inflating layout_error_text, which showErrorOnlyText switches to.
 */
package com.zenvora.design

import com.kingja.loadsir.callback.Callback

/**
 * 加载失败页面-只有文本
 */
class ErrorOnlyTextCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_error_text
    }
}
