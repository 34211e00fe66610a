/*
 * Serializable optional attributes that a KitBody keeps in attrs; every field defaults to null.
 */
package com.zenvora.http.bean

import java.io.Serializable

class KitAttrs(
    var poster: String? = null,
    var accessorys: ArrayList<PdfInfo>? = null,
    var tagGroup: ArrayList<String>? = null,
    var columnClassification: String? = null
):Serializable
