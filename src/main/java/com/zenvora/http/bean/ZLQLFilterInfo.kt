/*
 * All five mutable strings default to empty, and Serializable lets Java serialization write it; as
 * a plain class it compares by reference.
 */
package com.zenvora.http.bean

import java.io.Serializable

class ZLQLFilterInfo(
    var filterKey: String = "",
    var filterValue: String = "",
    var operateKey: String = "",
    var operateValue: String = "",
    var tag: String = ""
) : Serializable
