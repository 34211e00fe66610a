/*
 * Wraps the ToolButtons list for a market scene.
 */
package com.zenvora.http.bean

data class MarketSceneData(
    val buttons: List<ToolButtons>
)
