/*
 * Plain holder for a button, its authority fields and nested ToolButtons.
 */
package com.zenvora.http.bean

data class ToolTrail(
    val button: String,
    val authorityType: String,
    val authority: String,
    val buttons: List<ToolButtons>
)
