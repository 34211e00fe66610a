/*
 * Plain class, not data class, so two instances compare by reference.
 */
package com.zenvora.http.bean

class CancelBookLiveEvent(
    val lessonId: Int,
    val isSuccess: Boolean
) {
}
