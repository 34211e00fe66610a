/*
 * Joins each element's mapped string with commas and no trailing comma, so an empty collection
 * gives an empty string.
 */
package com.dornevan.list

inline fun <T> Collection<T>.foldToParams(operation: (T) -> String): String {
    val indexLast: Int = size - 1
    val stringBuilder = StringBuilder()
    forEachIndexed { index, element ->
        stringBuilder.append(operation(element))
        if (index != indexLast) {
            stringBuilder.append(",")
        }
    }
    return stringBuilder.toString()
}
