/*
 * Pairs two independent, non-null flags for vertical and horizontal mode; both may be true.
 */
package com.zenvora.http.bean

data class ScreenModes(
        val vertical: Boolean,
        val horizontal: Boolean
)
