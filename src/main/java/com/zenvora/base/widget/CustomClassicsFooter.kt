package com.zenvora.base.widget

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.footer.ClassicsFooter

/**
 * Classic load-more footer whose "no more data" text can be changed per list.
 */
class CustomClassicsFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsFooter(context, attrs) {

    /**
     * Replaces the text shown once the list has no more data; if that state is already shown,
     * the new text shows at once.
     */
    fun changeNoMoreDataText(text: String) {
        mTextNothing = text
        if (mNoMoreData) {
            mTitleText.text = text
        }
    }
}
