/*
 * Holds one user level as immutable nullable fields, so absent values stay null; Serializable
 * allows standard Java serialization.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class UserLevel(
    val efficientState: Boolean?,
    val levelId: Int?,
    val levelKey: String?,
    val levelName: String?,
    val productId: Int?,
    val productName: String?,
    val state: String?,
    val style: String?,
    val tag: String?,
    val timestamp: Long?,
    val weight: Int?,
):Serializable
