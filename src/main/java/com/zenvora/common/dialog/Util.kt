/*
 * Shows an alert with the given title and a body text that DataManager looks up by type. The text
 * is set at 13dp in gray, and the alert has a close control and one button that dismisses it.
 */
package com.zenvora.common.dialog

import android.content.Context

import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.setTextdpSize
import com.zenvora.base.widget.AlignTextView
import com.zenvora.common.DataManager
import com.zenvora.common.R
import com.zenvora.design.AlertDialog

fun Context.showKnowDialog(title: String, type: String) {
    val tagDes = DataManager.getTagDes(type)
    val tv = AlignTextView(this)
    tv.text = tagDes
    tv.setTextdpSize(13F)
    tv.setTextColor(getColors(R.color.gray))

    AlertDialog.Builder(this@showKnowDialog)
        .setTitle(title)
        .setView(tv)
        .showClose(true)
        .setNegativeButton(R.string.i_known, { dialog, which -> dialog.dismiss() })
        .create()
        .show()
}
