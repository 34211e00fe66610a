/*
 * Immutable holder of product, course, lesson and room ids as strings.
 */
package com.zenvora.http.bean

data class BuryLiveShoppingProduct(
    val courseId: String,
    val lessonId: String,
    val roomId: String,
    val productId: String,
)
