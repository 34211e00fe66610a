package com.zenvora.http.bean

/**
 * 模糊搜索bean类
 */
class SearchInfo(
    var executivesName : String? = null,
    var companyName: String? = null,
    var name: String? = null,
    var code: String? = null,
    var salesName: String? = null,
    var tag: String? = null,
    var tradeDay: Long? = 0L,
    var upListType: Int? = 1
)
