package com.norroro.stock

import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ImageView

/** Lays the view out [width] px wide at the origin, as tall as [heightSpec] gives (its own height by default). */
fun <T : View> T.layOut(width: Int, heightSpec: Int = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)): T {
    measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec)
    layout(0, 0, measuredWidth, measuredHeight)
    return this
}

/** A height spec of exactly [size] px for [layOut]. */
fun exactly(size: Int) = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)

/** The bounds of the descendant [id] in this view's coordinates. */
fun ViewGroup.rect(id: Int): Rect {
    val child = findViewById<View>(id)
    return Rect(0, 0, child.width, child.height).also { offsetDescendantRectToMyCoords(child, it) }
}

/** Whether the image button [id] stands at a size and holds a picture of a size, so a user sees it. */
fun View.showsImage(id: Int): Boolean {
    val button = findViewById<ImageView>(id)
    val picture = button.drawable ?: return false
    return button.width > 0 && button.height > 0 && picture.intrinsicWidth > 0 && picture.intrinsicHeight > 0
}
