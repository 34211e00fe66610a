/*
 * Wraps one required lecturer whose name may be null but whose certificate number may not.
 */
package com.zenvora.http.bean

data class AttrsData(
        val lecturer: Lecturer
) {
    //讲师
    data class Lecturer(
            val name: String?, val certNo: String
    )
}
