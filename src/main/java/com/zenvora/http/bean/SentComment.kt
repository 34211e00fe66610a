/*
 * Mutable serializable holder of two nullable strings and a free-form map, all defaulting to null,
 * so it can be built empty and filled field by field.
 */
package com.zenvora.http.bean

import java.io.Serializable

class SentComment(
    var content: String? = null,
    var contentType: String? = null,
    var data: Map<String, Any?>? = null
): Serializable {
}
