package com.zenvora.http.bean

import java.io.Serializable

/**
 * The user who wrote a comment.
 */
class CommentAuthor(
    var avatar: String? = null,
    var nickname: String? = null
) : Serializable
