/*
 * Shows a platform short toast but drops repeats: the same text within 2000 ms of the last shown
 * toast is skipped. The two shared fields track that text and time.
 */
package com.dornevan.toast

import android.content.Context
import android.widget.Toast

/**
 *@描述：单例吐司，相同内容在间隔时间内不重复展示
 */

object SingleToast {
    private var mLastShowTime: Long = 0
    private var mLastShowContent: CharSequence? = ""
    private const val INTERVAL_TIME = 2000
    fun showToast(
        context: Context,
        text: CharSequence?
    ) {
        if (text == null || text.length == 0) {
            return
        }
        // A dropped call does not move the timestamp, so repeats at 1500 ms and 1999 ms are
        // skipped, and one at 2000 ms is shown.
        if (text == mLastShowContent && System.currentTimeMillis() - mLastShowTime < INTERVAL_TIME) {
            return
        }
        mLastShowContent = text
        mLastShowTime = System.currentTimeMillis()
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
