/*
 * Adds Activity helpers that show toasts, hide the soft keyboard, and show a centred long toast
 * built from a custom layout. The calls share no state. Text overloads turn a null message into an
 * empty string before calling Toast.makeText, while resource overloads pass the id straight
 * through.
 */
package com.zenvora.base.ktx.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.zenvora.base.R

/**
 *  LongToast
 */
fun Activity.showLongToast(text: CharSequence?) {
    Toast.makeText(this, text ?: "", Toast.LENGTH_LONG).show()
}

fun Activity.showLongToast(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_LONG).show()
}

/**
 *  ShortToast
 */
fun Activity.showShortToast(text: CharSequence?) {
    Toast.makeText(this, text ?: "", Toast.LENGTH_SHORT).show()
}

fun Activity.showShortToast(@StringRes resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

/**
 *  隐藏软件盘
 */
fun Activity.hideSoftInput() {
    // Does nothing when no view has focus; otherwise the focused view's window token asks the
    // input method manager to close the keyboard.
    currentFocus?.run {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(windowToken, 0)
    }
}

/**
 *  居中显示自定义布局的长Toast
 */
@SuppressLint("InflateParams")
fun Activity.showClassChatToast(content: String) {
    // Inflated with no parent, so the root's layout params from XML are not applied; the text is
    // set before show.
    val view = View.inflate(this, R.layout.view_toast_class_chat, null)
    val toastContentTv = view.findViewById<TextView>(R.id.tv_content_toast)
    val toast = Toast(this)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.duration = Toast.LENGTH_LONG
    toast.view = view
    toastContentTv.text = content
    toast.show()
}
