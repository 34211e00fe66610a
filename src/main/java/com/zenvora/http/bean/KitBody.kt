/*
 * Serializable content record wrapped by KitInfo, where its contentType value picks the list item
 * type.
 */
package com.zenvora.http.bean

import java.io.Serializable

class KitBody (
    var id:String = "",
    var summary:String? = null,
    var content:String? = null,
    var title:String? = null,
    var attrs: KitAttrs? = null,
    var contentType:String? = null,
    var tags:ArrayList<String>? = null
): Serializable
