/*
 * Recursive tree checks. isAddAll needs every leaf below to be added. hasAdd needs this node or
 * any descendant to be added.
 */
@file:JvmName("FactorConvertDataKt")

package com.dornevan.jjfw.main

fun FactorConvertData.isAddAll(): Boolean {
    return if (this.contentList.isEmpty()) isAdd
    else this.contentList.all { if (it.contentList.isEmpty()) it.isAdd else it.isAddAll() }
}

fun FactorConvertData.hasAdd(): Boolean {
    return if (this.isAdd) true
    else this.contentList.any { it.hasAdd() }
}
