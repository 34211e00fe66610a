/*
 * Wraps any object as a sectioned list entry, marked as a header or not by the constructor flag.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.JSectionEntity

//基础封装类
class BlockSection (private val header:Boolean, val obj: Any?) :JSectionEntity(){
    override val isHeader: Boolean get() {
        return header
    }
}
