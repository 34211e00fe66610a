/*
 * All four fields are non-null; total is stored separately and is not derived from the mutable
 * ArrayList's size.
 */
package com.zenvora.http.bean

data class VipBean(
    val welcome: String,
    val tips: String,
    val total: Int,
    val list:ArrayList<VipService>
)
