package com.zenvora.qmx.quote.index.zlql.pzlt

// Tab 数据模型
data class TabData(
    val sortType: Int,          // 排序类型
    val content: String,        // Tab 文本
    var isSortUp: Boolean,      // 是否升序
    var isSortDown: Boolean,    // 是否降序
    val payload: String = "",   // 关联 payload
    val isEnabled: Boolean = true // 是否可用
)
