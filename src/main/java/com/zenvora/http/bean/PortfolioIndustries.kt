/*
 * Industry entry with current and previous position, where only name is non-null.
 */
package com.zenvora.http.bean

data class PortfolioIndustries(
        val code: String?,
        val name: String,
        val position: Float?,
        val prePosition: Float?
)
