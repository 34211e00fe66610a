/*
 * Serializable name and value pair. Because isInfo is declared in the class body, it defaults to
 * true and is left out of equals, hashCode and copy.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class CompanyInfo(val name: String?, val value: String?): Serializable {
    var isInfo = true
}
