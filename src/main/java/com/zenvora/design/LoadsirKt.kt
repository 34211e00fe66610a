/*
 * Extension shortcuts that switch a LoadService to a callback state by class, so callers never
 * name the callback classes themselves.
 */
@file:JvmName("LoadsirKt")

package com.zenvora.design

import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.kingja.loadsir.core.LoadService

fun LoadService<*>.showLoading() {
    showCallback(LoadingCallback::class.java)
}

fun LoadService<*>.showError() {
    showCallback(ErrorCallback::class.java)
}

fun LoadService<*>.showErrorOnlyText() {
    showCallback(ErrorOnlyTextCallback::class.java)
}

fun LoadService<*>.showEmpty() {
    showCallback(EmptyCallback::class.java)
}

/**
 * Edits the view that EmptyCallback shows, so it changes what showEmpty displays. That layout must
 * contain tv_empty and iv_empty. The image defaults to bg_no_data.
 */
fun LoadService<*>.modifyEmptyUI(emptyContent: String, @DrawableRes emptyRes: Int = R.drawable.bg_no_data) {
    setCallBack(EmptyCallback::class.java) { _, view ->
        view.findViewById<TextView>(R.id.tv_empty).text = emptyContent
        view.findViewById<ImageView>(R.id.iv_empty).setImageResource(emptyRes)
    }
}

fun LoadService<*>.showEmptyOnlyText() {
    showCallback(EmptyOnlyTextCallback::class.java)
}
