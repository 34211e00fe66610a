/*
 * Describes one news tab by code, name and key, all three required.
 */
package com.zenvora.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NewsTab(
    val code: String,
    val name: String,
    val key: String,
) : Serializable
