/*
 * Identifies a portfolio by id and name, plus a separate issue id.
 */
package com.zenvora.http.bean

data class Portfolio(
    val id :Int?,
    val issueId :Int?,
    val name :String?
)
