package com.zenvora.vip.view

//基准线数量
const val LINE_COUNT = 6
