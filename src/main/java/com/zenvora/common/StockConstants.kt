package com.zenvora.common

//这是一个object它会按需加载
object StockConstants {
    //股票的前缀总结
    const val SH_INDEX_CODE = "SH.000001"//上证指数
    /**
     * Same values as the top-level constants in Consts.kt.
     */
    const val SZ_INDEX_CODE = "SZ.399001"//深圳成指
    const val CY_INDEX_CODE = "SZ.399006"//创业板指


    const val YUAN_INDEX_CODE = "QI.01"//原股指期货
}
