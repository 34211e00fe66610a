/*
 * Wraps any object as a sectioned-list row, with isHeader fixed by the constructor flag for the
 * row's lifetime.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.JSectionEntity

class ShortCutSection(private val header: Boolean, val obj: Any?) : JSectionEntity() {

    override val isHeader: Boolean get() {
        return this.header
    }
}
