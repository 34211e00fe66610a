/*
 * Carries one nullable section title name, serializable like the tool entries.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ShortCutHeader(
    val name: String?,
) : Serializable
