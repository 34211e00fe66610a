package com.zenvora.base.utils

import android.content.res.Resources
import android.util.TypedValue

/** This many dp in pixels. */
fun Number.getDp(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), Resources.getSystem().displayMetrics)

@JvmName("getDpOf")
fun getDp(value: Number): Float = value.getDp()

/** This many sp in pixels, with the user's font scale. */
fun Number.getSp(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), Resources.getSystem().displayMetrics)

@JvmName("getSpOf")
fun getSp(value: Number): Float = value.getSp()
