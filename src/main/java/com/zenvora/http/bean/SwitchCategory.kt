/*
 * Serializable holder of a category with its period list, selected period, expanded flag and index
 * type.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * 此为一个平台下，选择的一个品种
 */
class SwitchCategory(
    // 品种
    val category: Category?,
    // 周期列表
    val indexPeroids: ArrayList<Int>,
    // 选中的周期
    val selectPeroid: Int,
    // 品种是否展开
    val indexIsOpen: Boolean,
    // 指数类型
    val indexType:Int=INDEX_SBS
): Serializable {
    companion object {
        /**
         * Default indexType used when a caller omits that argument.
         */
        const val INDEX_SBS=0
    }
}
