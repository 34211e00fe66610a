/*
 * Describes a factor node in a tree, with its own added flag, authentication state, optional
 * parent and mutable child list. Equality and hash depend only on value, so nodes with the same
 * value match even when their other fields differ.
 */
package com.dornevan.jjfw.main

data class FactorConvertData(
    val value: String,
    val groupName: String,
    val introduction: String?,
    val isAdd: Boolean,
    val needAuthentication: Boolean,
    val authentication: Boolean,
    val tip: String?,
    val count: Int,
    val parent: FactorConvertData?,

    val contentList: MutableList<FactorConvertData>,
) {
    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is FactorConvertData) value == other.value
        else super.equals(other)
    }

}
