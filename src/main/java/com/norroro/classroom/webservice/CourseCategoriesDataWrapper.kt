/*
 * Has the same fields as CourseCategoriesData, but here key and label cannot be null.
 */
package com.norroro.classroom.webservice

data class CourseCategoriesDataWrapper(
    val key: String,
    val label: String,
    val order: Long,
)
