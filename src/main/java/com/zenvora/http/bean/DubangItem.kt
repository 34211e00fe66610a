package com.zenvora.http.bean

/**
 * @Description:杜邦--子项
 */

data class DubangItem(
    val title:String,
    val data:String,
)
