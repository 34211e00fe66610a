package com.zenvora.http.bean

//板块, bktype 板块类型
data class Plate(
    val bktype:String,
    val rangecnt:Int = 300
)
