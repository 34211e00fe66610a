/*
 * Serializable list entry that wraps a KitBody with its publish time and priority and serves as a
 * multi-type adapter item.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

class KitInfo(
    var body: KitBody? = null,
    var publishTime: Long = 0L,
    var priority:String? = null
) : Serializable, MultiItemEntity{
    /**
     * Type 0 only when contentType is exactly "text/html"; a null body or any other type gives 1.
     */
    override val itemType get()=if(body?.contentType=="text/html") 0 else 1
}
