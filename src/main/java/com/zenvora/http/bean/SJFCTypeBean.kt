/*
 * Serializable category entry holding a name, a key and a checked flag that defaults to false.
 */
package com.zenvora.http.bean

import java.io.Serializable

class SJFCTypeBean(

    /**
     * 板块名称
     */
    var typeName:String?=null,

    /**
     * 是否选中
     */
    var isCheck: Boolean = false,

    var typeKey:String?=null

) : Serializable
