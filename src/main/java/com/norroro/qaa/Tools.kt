/*
 * Shared helpers that convert Float dp to int pixels and hand a scheme URL, parsed as a Uri under
 * key scheme_uri, to the ARouter route /app/filter.
 */
package com.norroro.qaa

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.tools.dp2pxInt

object Tools {
    /**
     * Swaps the argument order of com.dornevan.tools.dp2pxInt; returns pixels.
     */
    fun dp2pxInt(context: Context,dp: Float): Int {
        return dp.dp2pxInt(context)
    }

    fun forward(schemeUrl:String){
        ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri",
            Uri.parse(schemeUrl)).navigation()
    }
}
