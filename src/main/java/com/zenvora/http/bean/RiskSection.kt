/*
 * Wraps any payload as a section-list entry, marked header or item by the constructor flag.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.JSectionEntity

class RiskSection(
    private val header: Boolean,
    val obj: Any?
) : JSectionEntity() {

    override val isHeader: Boolean get() {
        return header
    }

}
