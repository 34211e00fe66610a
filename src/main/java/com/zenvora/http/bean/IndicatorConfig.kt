/*
 * Carries indicator settings; every field is nullable, so missing values stay null.
 */
package com.zenvora.http.bean

data class IndicatorConfig(
        val location: String?,
        val `protected`: Boolean?,
        val periods: List<String>?,
        val types: List<String>?,
        val versions: Any?)
