/*
 * Wraps a nullable MyFavoriteGroups list, so callers must handle null groups.
 */
package com.zenvora.http.bean

data class NewMyFavorite(
    val groups: List<MyFavoriteGroups>?
)
