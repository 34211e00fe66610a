/*
 * Holds nullable style, tag, cover URL and name; Serializable lets instances pass through Java
 * serialization.
 */
package com.zenvora.http.bean

import java.io.Serializable

class Param (
    var style: String? = null,
    var tag: String? = null,
    var coverUrl: String? = null,
    var name: String? = null,
): Serializable
