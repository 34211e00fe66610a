/*
 * Mutable serializable holder for an editor, poster, classification, stock list and attached
 * files, each null by default.
 */
package com.zenvora.http.bean

import java.io.Serializable
import java.util.ArrayList

class PositionTailAttrs(
    var editor: String? = null
    , var products: ArrayList<PositionTailStock>? = null
    , var columnClassification: String? = null
    , var poster: String? = null
    , var accessorys: ArrayList<PositionTailPdf>? = null
) : Serializable
