package com.zenvora.base.ktx.view

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.isShowing() = visibility == View.VISIBLE

/** Shown when the block answers true, else gone. */
inline fun View.showElseGone(block: () -> Boolean) = if (block()) show() else gone()

/** Gone when the block answers true, else shown. */
inline fun View.goneElseShow(block: () -> Boolean) = if (block()) gone() else show()

/** Shown when the block answers true, else invisible. */
inline fun View.showElseHide(block: () -> Boolean) = if (block()) show() else hide()

/** Invisible when the block answers true, else shown. */
inline fun View.hideElseShow(block: () -> Boolean) = if (block()) hide() else show()

@JvmName("goneElseShowOf")
inline fun goneElseShow(view: View, block: () -> Boolean) = view.goneElseShow(block)

@JvmName("showOf")
fun show(view: View) = view.show()

@JvmName("goneOf")
fun gone(view: View) = view.gone()

@JvmName("hideOf")
fun hide(view: View) = view.hide()
