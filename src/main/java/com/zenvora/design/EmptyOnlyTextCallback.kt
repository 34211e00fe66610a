/*
 * LoadSir callback whose view is inflated from layout_empty_text when shown.
 */
package com.zenvora.design

import com.kingja.loadsir.callback.Callback

class EmptyOnlyTextCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_empty_text
    }
}
