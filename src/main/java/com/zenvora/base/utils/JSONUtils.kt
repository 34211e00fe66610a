package com.zenvora.base.utils

import org.json.JSONException
import org.json.JSONObject

/**
 * JSONObject 工具
 */
object JSONUtils {

    /**
     * Null for null, empty or malformed text instead of throwing.
     */
    fun parseJSONObject(json: String?): JSONObject? {
        if (json.isNullOrEmpty()) return null
        return try {
            JSONObject(json)
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Copies every key of source into target, replacing keys already there (one level, no deep
     * merge), and returns target. A null source leaves target as it is.
     */
    fun merge(target: JSONObject, source: JSONObject?): JSONObject {
        source ?: return target
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            target.put(key, source.get(key))
        }
        return target
    }
}
