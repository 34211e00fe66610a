/*
 * Copies each top-level key and its raw value from a JSONObject into a new mutable map.
 */
package com.dornevan.json

import org.json.JSONObject

fun JSONObject.toMap(): Map<String, Any> {
    val keys = keys()
    val map = mutableMapOf<String, Any>()
    while (keys.hasNext()) {
        val key = keys.next()
        map[key] = get(key)
    }
    return map
}
