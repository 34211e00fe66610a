/*
 * Inflates the no-more-data view without attaching it, and rootView only supplies layout params.
 */
package com.zenvora.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun createNoMoreDataView(context: Context, rootView: ViewGroup): View {
    return LayoutInflater.from(context).inflate(R.layout.layout_no_more_data, rootView, false)
}
