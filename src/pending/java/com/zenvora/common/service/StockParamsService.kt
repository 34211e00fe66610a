package com.zenvora.common.service

//行情板块
const val BLOCK_HS = 0

/**
 * Board codes are plain Int constants compared by value.
 */
const val BLOCK_SECOND = 4   //二板


const val BLOCK_TECH = 5  //概念板块
