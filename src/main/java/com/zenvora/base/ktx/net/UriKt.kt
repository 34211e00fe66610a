/*
 * Helpers for Uri and URL-string query parameters. One splits a Uri's encoded query into a
 * read-only map of decoded names and values, kept in order. The other replaces the value of a
 * parameter that already exists, and the Uri overload goes through toString().
 */
package com.zenvora.base.ktx.net

import android.net.Uri
import android.text.TextUtils
import java.util.Collections

fun Uri.splitQueryParameters(): Map<String, String> {
    val query = encodedQuery ?: return emptyMap()
    val map = LinkedHashMap<String, String>()
    var start = 0
    do {
        var next = query.indexOf('&', start)
        val end = if (next == -1) query.length else next
        var separator = query.indexOf('=', start)
        // If the next '=' lies past the next '&', this pair has no value. For "a&b=1", "a" maps to
        // "". A repeated name keeps its last value.
        if (separator > end || separator == -1) {
            separator = end
        }
        val name = query.substring(start, separator)
        if (!TextUtils.isEmpty(name)) {
            val value = if (separator == end) "" else query.substring(separator + 1, end)
            map[Uri.decode(name)] = Uri.decode(value)
        }
        // Move start to the beginning of the next parameter.
        start = end + 1
    } while (start < query.length)
    return Collections.unmodifiableMap(map)
}

fun Uri.changeParamForKey(key: String, value: String): String {
    return toString().changeParamForKey(key,value)
}

fun String.changeParamForKey(key: String, value: String):String{
    if (!TextUtils.isEmpty(this) && !TextUtils.isEmpty(key)) {
        val paramValueRegex = "(^|[?&])$key=[^&]*".toRegex()
        // Group 1 keeps the leading '?' or '&' or the start of the string. A key that is absent is
        // not added.
        return replace(paramValueRegex) { it.groupValues[1] + key + "=" + value }
    }
    return this
}
