/*
 * Notice with text, a link, and untyped data and img values.
 */
package com.zenvora.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Notices(
    val content: String?,
    val data: Any?,
    val img: Any?,
    val title: String?,
    val type: String?,
    val url: String?
) : Serializable {
    /**
     * Passes only content and url to GetToolSuccess.
     */
    fun convertToGetToolSuccess(): GetToolSuccess {
        return GetToolSuccess(content, url)
    }
}
