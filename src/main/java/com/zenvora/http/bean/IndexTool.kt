/*
 * A named tool entry with an optional key and a nullable IndexToolDetail list.
 */
package com.zenvora.http.bean

import java.util.ArrayList

data class IndexTool(
    val items: ArrayList<IndexToolDetail>?,
    val key: String?,
    val name: String
)
