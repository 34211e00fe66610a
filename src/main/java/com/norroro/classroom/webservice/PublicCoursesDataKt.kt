/*
 * Adds display helpers to PublicCoursesData that split the tag string on "|" and map service level
 * codes to Chinese labels.
 */
@file:JvmName("PublicCoursesDataKt")

package com.norroro.classroom.webservice

val PublicCoursesData.tags: List<String>?
    get() = tags?.split("|")//"期权|黄金" 对有多个标签的课程 显示多个标签

val PublicCoursesData.serviceLevelsByName: List<String>?
    get() {
        // mapNotNull drops unknown codes, so ["common","vip"] gives ["普通"], and null serviceLevels
        // gives null.
        return serviceLevels?.mapNotNull {
            when (it) {
                PublicCoursesData.LEVEL_GUEST -> "游客"
                PublicCoursesData.LEVEL_COMMON -> "普通"
                PublicCoursesData.LEVEL_EXPERIENCE -> "智盈版"
                PublicCoursesData.LEVEL_STANDARD -> "擒龙版"
                PublicCoursesData.LEVEL_PROFESSION -> "掘金版（席位）"
                PublicCoursesData.LEVEL_PROFESSION_MINI -> "掘金版（U-key）"
                PublicCoursesData.LEVEL_EXCLUSIVE -> "私享"
                else -> null
            }
        }
    }
