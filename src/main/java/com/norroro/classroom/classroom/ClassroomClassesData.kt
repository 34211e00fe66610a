/*
 * Holds display fields for one class row; only classType and subClassName have defaults.
 */
package com.norroro.classroom.classroom

data class ClassroomClassesData(
    val classType: String = "",
    val subClassName: String = "",
    val playState: Int,
    val vip: Int,
    val convertUrl: String,
    val name: String,
    val playTime: String,
    val remainingTime: String
)
