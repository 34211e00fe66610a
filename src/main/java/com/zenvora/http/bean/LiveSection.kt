/*
 * Wraps any object as a list section entry, with the constructor flag becoming isHeader.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.JSectionEntity

class LiveSection(isHeader:Boolean, val obj:Any?):JSectionEntity() {
    override val isHeader = isHeader
}
