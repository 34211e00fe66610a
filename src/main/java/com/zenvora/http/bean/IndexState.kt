/*
 * Three nullable state strings plus an optional Long stock fetch time.
 */
package com.zenvora.http.bean

data class IndexState(
    val newStockState: String?,
    val privateLessonState: String?,
    val publicLessonState: String?,
    val stockGetTime: Long?
)
