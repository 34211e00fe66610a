/*
 * Serializable industry entry where every field has a default and only isSelect can change.
 */
package com.zenvora.http.bean

import java.io.Serializable

class PortfolioIndustryList(
        val code: String? = null,
        val name: String? = null,
        val total: Int = 0,
        var isSelect:Boolean = false
    ) : Serializable
