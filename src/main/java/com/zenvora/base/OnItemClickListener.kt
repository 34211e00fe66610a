package com.zenvora.base

/**
 * item点击事件
 *
 */
interface OnItemClickListener<T> {
    /**
     * item点击事件
     * @param position 实际位置,不考虑header等的position
     * @param data 当前项的数据信息
     */
    fun onItemClick(position: Int, data: T)
}
