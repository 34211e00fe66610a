/*
 * Holds one nullable name, Serializable so it can be stored or passed serialized.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class IndicatorHeader(
        val name: String?) : Serializable
