/*
 * Extension helpers that read and set a View's visibility; the boolean variants choose between two
 * states, and each setter skips the assignment when the view already has that state.
 */
package com.zenvora.base.utils

import android.view.View

fun View.setVisible() {
    // Returns early so an unchanged visibility is not assigned again.
    if (isVisible()) return
    visibility = View.VISIBLE
}

fun View.setGone() {
    if (isGone()) return
    visibility = View.GONE
}

fun View.setInvisible() {
    if (isInvisible()) return
    visibility = View.INVISIBLE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.isGone(): Boolean = visibility == View.GONE

fun View.isInvisible(): Boolean = visibility == View.INVISIBLE

inline fun View.setVisibleOrGone(visibleOrGone: Boolean) {
    if (visibleOrGone) setVisible() else setGone()
}

inline fun View.setGoneOrVisible(goneOrVisible: Boolean) {
    if (goneOrVisible) setGone() else setVisible()
}

inline fun View.setVisibleOrInvisible(visible: Boolean) {
    if (visible) setVisible() else setInvisible()
}

inline fun View.setInvisibleOrVisible(invisible: Boolean) {
    if (invisible) setInvisible() else setVisible()
}

/**
 * True gives INVISIBLE and false gives GONE; this variant never makes the view visible.
 */
inline fun View.setInvisibleOrGone(invisible: Boolean) {
    if (invisible) setInvisible() else setGone()
}
