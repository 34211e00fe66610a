/*
 * Pairs a type tag with its payload, which is kept as a raw string.
 */
package com.zenvora.http.bean

data class HistoryRecord(val type: String, val data: String)
