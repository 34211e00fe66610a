package com.zenvora.http.bean

import java.io.Serializable

/**
 * Body of a position-tracking post. contentType tells how content is read: "text/plain" is the
 * text itself, "image/url", "audio/url", "video/url" and "file/url" give a url in content.
 */
class PositionTailBody(
    var id: String? = null,
    var content: String? = null,
    var contentType: String? = null,
    var summary: String? = null,
    var attrs: PositionTailAttrs? = null
) : Serializable
