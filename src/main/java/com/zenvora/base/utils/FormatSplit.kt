/*
 * Data holder that pairs a value string with a unit string and compares instances by both fields.
 */
package com.zenvora.base.utils

data class FormatSplit(val value: String, val unit: String)
