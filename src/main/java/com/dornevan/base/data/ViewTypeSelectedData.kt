/*
 * Wraps a payload with its item view type and a selected flag; equality and hashing ignore the
 * flag, so flipping selection on a copy still matches the original item.
 */
package com.dornevan.base.data

/**
 * 多选数据泛型，用于bindingItem多选和没有@ViewType注解的multiItemViewmodel
 * 注：有@ViewType注解的MultiItemViewModel可以直接在bindingItem中传递viewType来获取多选，不需要设置泛型
 * @property viewType Int multiType，itemViewType
 * @property selected Boolean 是否选中
 */
data class ViewTypeSelectedData<T>(
    val viewType: Int,
    val selected: Boolean,
    val payload: T
) {
    // selected 不参与相等比较和哈希计算
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means only exact ViewTypeSelectedData instances can match; the
        // erased type argument is not checked.
        if (javaClass != other?.javaClass) return false
        other as ViewTypeSelectedData<*>
        if (viewType != other.viewType) return false
        if (payload != other.payload) return false
        return true
    }

    override fun hashCode(): Int {
        var result = viewType
        // For example, viewType 2 with a null payload hashes to 31*2+0 = 62, whatever selected
        // holds.
        result = 31 * result + (payload?.hashCode() ?: 0)
        return result
    }
}
