package com.zenvora.http.bean

import java.io.Serializable

/**
 * Body of a new check-in. Every field defaults to null, so it can be built empty and filled in.
 */
class ClickPost(
    var avatarUrl: String? = null,
    var content: String? = null,
    var groupId: String? = null,
    var nickname: String? = null,
    var taskId: String? = null,
    var userId: String? = null
) : Serializable
