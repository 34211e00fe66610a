package com.zenvora.qmx.quote.fragment

/**
 * The values run 1, 2, 3, not the numbers in the names.
 */
const val ZLTJ_TYPE_ONE = 1
const val ZLTJ_TYPE_THREE = 2
const val ZLTJ_TYPE_FIVE = 3
const val PERFIX_ZLTJ_THREE = "ZLTJ-THREE"
const val PERFIX_ZLTJ_FIVE = "ZLTJ-FIVE"
