/*
 * Extension functions that test whether a RecyclerView already holds a given item decoration, so a
 * caller can add one only when it is absent.
 */
package com.dornevan.widget

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.notContainsItemDecoration(itemDecoration: RecyclerView.ItemDecoration): Boolean {
    return !this.containsItemDecoration(itemDecoration)
}

fun RecyclerView.containsItemDecoration(itemDecoration: RecyclerView.ItemDecoration): Boolean {
    val itemDecorationCount = this.itemDecorationCount
    // A zero count returns false before the loop; the loop would also give false.
    if (itemDecorationCount <= 0) {
        return false
    }
    for (index in 0 until itemDecorationCount) {
        // == calls equals, so a decoration type that overrides equals can match an instance other
        // than the one passed in.
        if (itemDecoration == getItemDecorationAt(index)) {
            return true
        }
    }
    return false
}
