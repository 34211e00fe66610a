package com.zenvora.common.widget

/**
 * 升序
 */
const val RANK_TYPE_ASC = "asc"

/**
 * 降序
 */
const val RANK_TYPE_DESC = "desc"
