package com.zenvora.common.service

//自选
const val SELF_STOCK = "我的自选"
