/*
 * Holds one chat message and its sender's details; it implements Serializable, so Java
 * serialization can write it whole.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * The defaults describe an unsent plain text user message in the public scene.
 */
class Speak(
    var avatarUrl: String? = null,
    var content: String? = null,
    var contentType: String = "text",
    var nickname: String? = null,
    var roomId: Int? = null,
    var scenes: String = "public",
    var send: Boolean = false,
    var speakType: String = "simple",
    var type: String = "user",
    var userId: String? = null,

) : Serializable
