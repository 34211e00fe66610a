/*
 * Bundles nullable index quote lists keyed by string, up-down distribution and block data.
 */
package com.zenvora.http.bean

data class HomeTask(
    val indexData: HashMap<String, ArrayList<KlineQuote>>?,
    val upDownDistribute: UpDownDistribute?,
    val blockData: List<BlockData>?
)
