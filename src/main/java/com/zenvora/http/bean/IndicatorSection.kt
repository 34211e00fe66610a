/*
 * Wraps any object as a sectioned list entry; the header flag is fixed at construction.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.JSectionEntity

class IndicatorSection(
        isHeader: Boolean,
        val obj: Any
) : JSectionEntity() {

    override val isHeader: Boolean = isHeader
}
