/*
 * Holds one published item's nullable fields, serializable so instances can pass through Java
 * serialization.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class HoldTranceOrAnalyse(
    val body: HoldBody?,
    val commentCount: Int?,
    val extra: HoldExtra?,
    val objectId: String?,
    val objectType: String?,
    val ownerId: String?,
    val platforms: String?,
    val priority: String?,
    val publishStatus: String?,
    val publishTime: Long?,
    val requiredPermissions: List<String?>?,
    val tags: List<String?>?,
    val type: String?,
    var isSameDay: Boolean = false,
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    var tagRes: Int? = null
}
