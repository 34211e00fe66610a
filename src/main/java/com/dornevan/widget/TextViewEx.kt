/*
 * Each function sets one drawable resource on one side of the text at its intrinsic size and
 * clears the other three sides, since 0 means no drawable.
 */
package com.dornevan.widget

import android.widget.TextView

/**
 * Calling two of these functions leaves only the icon from the last call.
 */
fun TextView.setLeftIcon(left: Int) {
    setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0)
}

fun TextView.setTopIcon(top: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, top, 0, 0)
}

fun TextView.setRightIcon(right: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0)
}

fun TextView.setBottomIcon(bottom: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, bottom)
}
