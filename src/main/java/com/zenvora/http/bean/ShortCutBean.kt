/*
 * Serializable value pairing a nullable mutable list of ShortCutData with a nullable typeName;
 * Java serialization succeeds only if the list elements are serializable too.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class ShortCutBean(val tools: MutableList<ShortCutData>?, val typeName: String?) :
    Serializable
