/*
 * Groups nullable attributes, nesting VipAccessory and VipProduct lists and one
 * VipAutomaticShelves; TemplateName keeps its capitalised name, and every field, lists included,
 * may be null.
 */
package com.zenvora.http.bean

data class VipAttrs(
    val TemplateName:Int?,
    val accessorys: List<VipAccessory>?,
    val articleSource: String?,
    val automaticShelves: VipAutomaticShelves?,
    val columnGroup: List<String>?,
    val editor: String?,
    val permissions: List<String>?,
    val productGroup: List<String>?,
    val products: List<VipProduct>?
)
