/*
 * Extension properties that turn dp, px or sp numbers into pixels. They use the system Resources
 * display metrics rather than the metrics of any particular Context.
 */
@file:JvmName("ExtensKt")

package com.zenvora.base.utils

import android.content.res.Resources
import android.util.TypedValue

val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        this, Resources.getSystem().displayMetrics)

val Int.dp: Float
    get() = this.toFloat().dp

/**
 * COMPLEX_UNIT_PX returns the value unchanged, so this conversion is an identity.
 */
val Float.px: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
        this, Resources.getSystem().displayMetrics)

val Int.px: Float
    get() = this.toFloat().px

val Float.sp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        this, Resources.getSystem().displayMetrics)

val Int.sp: Float
    get() = this.toFloat().sp
