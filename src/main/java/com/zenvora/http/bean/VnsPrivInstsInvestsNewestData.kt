package com.zenvora.http.bean

//投资汇总
data class VnsPrivInstsInvestsNewestData(
    val code: String,
    val name: String,
    val holdVal: String,
    val roiMax: String,
    val holdVol: String
)
