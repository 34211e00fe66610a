/*
 * A click callback that also passes the clicked item's view.
 */
package com.zenvora.base

import android.view.View

interface OnItemClickListenerV2<T> {
    fun onItemClick(itemView: View, position: Int, data: T)
}
