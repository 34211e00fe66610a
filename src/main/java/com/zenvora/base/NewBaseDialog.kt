/*
 * Dialog themed with alert_DialogStyle that adds shortcuts for reading text, strings, formatted
 * strings and colors from its own context; getColor goes through ContextCompat, so it also works
 * below API 23.
 */
package com.zenvora.base

import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat

open class NewBaseDialog(context: Context) :
    AppCompatDialog(context, R.style.alert_DialogStyle) {
    fun getText(resId: Int): CharSequence = this.context.getText(resId)

    fun getString(resId: Int): String = this.context.getString(resId)

    fun getString(resId: Int, vararg formatArgs: Any?): String {
        return this.context.getString(resId, *formatArgs)
    }

    fun getColor(id: Int): Int {
        return ContextCompat.getColor(context, id)
    }
}
