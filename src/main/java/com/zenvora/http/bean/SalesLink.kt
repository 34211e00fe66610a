/*
 * Plain data holder for a title, description, image, url and untyped payload, all nullable.
 */
package com.zenvora.http.bean

data class SalesLink(
        val data: Any?,
        val description: String?,
        val img: String?,
        val title: String?,
        val url: String?
)
