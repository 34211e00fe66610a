/*
 * Section list entry that wraps an arbitrary object. isHeader returns the flag fixed at
 * construction, so an entry never changes between header and item.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.JSectionEntity

class CompanySection : JSectionEntity {

    val obj: Any?
    private val headerFlag: Boolean

    constructor(headerFlag: Boolean, obj: Any?) {
        this.headerFlag = headerFlag
        this.obj = obj
    }

    override val isHeader: Boolean get() {
        return headerFlag
    }
}
