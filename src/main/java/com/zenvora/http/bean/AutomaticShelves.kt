package com.zenvora.http.bean

/**
 * 自动上下架状态
 */
data class AutomaticShelves(
        /**
         * 状态
         */
        val status: Boolean?,
        /**
         * 设置自动上下架时间
         */
        val time: Long?
)
