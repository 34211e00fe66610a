package com.norroro.quote.webservice

//板块热度 板块数据
data class BkStrengthDataV2(
    val title: String,                    //频道名称
    val id: String,                       //频道ID
    val enabled: Boolean?,
    val updateTime: String,               //板块数据更新时间
    val industryBkList: List<BkStrengthData>?,
    val conceptBkList: List<BkStrengthData>?,
)
