@file:JvmName("CategoryUtilsKt")

package com.zenvora.socket.util

/**
 * The stock id of a "market.stock" code, e.g. "SH.600000" gives "600000". Unlike
 * CategoryUtils.extractStockId it does not throw: a code with no dot is returned whole and a null
 * code gives "".
 */
fun String?.extractStockId(): String = this?.substringAfter(".") ?: ""
