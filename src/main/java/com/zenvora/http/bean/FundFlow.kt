package com.zenvora.http.bean

//资金流入流出的bean

data class FundFlow(
    val name: String?,
    val fundNetBuy: Float?,
    val fundBuy: Float?,
    val fundSell: Float?,
    val fundBalance: Float?,
    val up: Int?,
    val flat: Int?,
    val down: Int?
) : IRankTabList
