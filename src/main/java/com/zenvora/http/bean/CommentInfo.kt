package com.zenvora.http.bean

import java.io.Serializable

/**
 * id	评论id
 * content	评论文本
 * author	评论用户
 * publishTime	评论时间
 */
class CommentInfo(
    var id: String? = null,
    var content: String? = null,
    var author: CommentAuthor? = null,
    var publishTime: Long = 0
) : Serializable
