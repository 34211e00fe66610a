package com.dornevan.jjfw.main

/**
 * 添加因子数量
 */
data class AddFactorSizeInfo(
    /**
     * 已添加大小
     */
    var addSize: Int,

    /**
     * 最多可添加多少
     */
    val maxSize: Int,

    /**
     * 最大分组多少
     */
    val maxGroupSize: Int
)
