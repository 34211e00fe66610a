package com.zenvora.http.bean

import java.io.Serializable

/**
 * One check-in of a class task. num is the like count and is raised locally after a like.
 */
class ClickList(
    var clockId: String = "",
    var avatarUrl: String = "",
    var nickname: String? = null,
    var timestamp: Long? = null,
    var num: Int? = null,
    var content: String? = null
) : Serializable
