package com.zenvora.base.ktx.view

import android.util.TypedValue
import android.widget.TextView

/**
 * 根据dp设置TextView size
 * 设置后不会根据文字大小设置
 * @receiver TextView
 * @param value Float
 */
fun TextView.setTextdpSize(value: Float) {
    // Unlike sp, dp ignores the user's font scale setting.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, value)
}
