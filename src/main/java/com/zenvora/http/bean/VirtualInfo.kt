/*
 * Serializable holder whose five mutable properties all default to null, so it can be built empty.
 */
package com.zenvora.http.bean

import java.io.Serializable
import java.util.ArrayList

class VirtualInfo(
        var nickname: ArrayList<String>? = null,
        var avatar: ArrayList<String>?= null,
        var content: ArrayList<String>?= null,
        var increase: Int? = null,
        var appAd: String? = null
): Serializable
