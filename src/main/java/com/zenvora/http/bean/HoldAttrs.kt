/*
 * Serializable attribute set in which only editor and columnClassification are non-null. Every
 * other field, including each list and nested object, may be null and needs a check before use.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class HoldAttrs(
    val editor: String,
    val columnClassification: String,
    val accessorys: List<HoldAccessory>?,
    val automaticShelves: AutomaticShelves?,
    val columnGroup: List<String>?,
    val issueId: Int?,
    val permissions: List<String>?,
    val portfolioId: Int?,
    val portfolios: List<Portfolio>?,
    val poster: String?,
    val productGroup: List<String>?,
    val products: List<HoldProduct>?,
    val videoPoster: String?,
    val videoUrl: String?
) : Serializable
