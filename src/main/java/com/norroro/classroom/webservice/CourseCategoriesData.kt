/*
 * Holds one course category with a nullable key and label and a numeric order.
 */
package com.norroro.classroom.webservice

data class CourseCategoriesData(
    val key: String?,
    val label: String?,
    val order: Long,
)
