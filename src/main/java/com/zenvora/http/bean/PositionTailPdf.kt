/*
 * Serializable holder for one attachment's name, null unless set.
 */
package com.zenvora.http.bean

import java.io.Serializable

class PositionTailPdf(
    var name: String? = null
) : Serializable
