/*
 * Serializable holder pairing a code name and associated product with an optional quote.
 */
package com.zenvora.http.bean

import java.io.Serializable

class PositionTailStock(
    var codeName: String? = null
    , var associatedProduct: String? = null
    , var quote: Quote? = null
) : Serializable
