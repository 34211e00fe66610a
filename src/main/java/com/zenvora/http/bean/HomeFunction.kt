/*
 * Home function entry; icon is the only non-nullable field.
 */
package com.zenvora.http.bean

data class HomeFunction(
    val icon: String ,
    val name: String?,
    val url: String?,
    val category: String?
)
