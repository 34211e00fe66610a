/*
 * Plain value pairing an optional title with a showSplite flag.
 */
package com.zenvora.http.bean

data class CompanyInfoHeader(val title: String?, val showSplite: Boolean)
