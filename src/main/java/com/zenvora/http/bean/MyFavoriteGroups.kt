/*
 * Describes a favorite group with a non-null id, name and priority, plus optional favorites.
 */
package com.zenvora.http.bean

data class MyFavoriteGroups(
        val id:Long,
        val name:String,
        val priority:Long,
        val favorites: List<MyFavoriteStock>?
)
