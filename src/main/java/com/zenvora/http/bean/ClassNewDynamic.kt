package com.zenvora.http.bean

import java.io.Serializable

/**
 * 最新动态 数据
 */
class ClassNewDynamic(
    var name: String? = null,
    var content: String? = null
) : Serializable
