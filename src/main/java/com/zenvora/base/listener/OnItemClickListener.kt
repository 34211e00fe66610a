/*
 * Untyped click callback whose index (-1) and payload (null) both have defaults, so callers may
 * omit either one.
 */
package com.zenvora.base.listener

interface OnItemClickListener {
    fun click(which: Int = -1, obj: Any? = null)
}
