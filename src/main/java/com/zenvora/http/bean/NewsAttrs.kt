/*
 * Immutable data class of nullable article attributes: flags such as pinned and isHome, poster and
 * image URLs, grouping lists, products and PdfInfo attachments; only subTitle has a default, so
 * every other field must be passed when constructing it.
 */
package com.zenvora.http.bean

data class NewsAttrs(
        val HotRecommended: Boolean?,
        val articleSource: String?,
        val automaticShelves: AutomaticShelves?,
        val columnClassification: String?,
        val columnGroup: ArrayList<String>?,
        val editor: String?,
        val images: ArrayList<String>?,
        val isHome: Boolean?,
        val isRecommended: Boolean?,
        val permissions: ArrayList<String>?,
        val pinned: Boolean?,
        val poster: String?,
        val productGroup: ArrayList<String>?,
        val products: ArrayList<NewsProduct>?,
        val videoPoster: String?,
        val accessorys:ArrayList<PdfInfo>?,
        val tagGroup: ArrayList<String>?,
        val subTitle: String? = null
)
