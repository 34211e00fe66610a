/*
 * Kotlin helpers that build org.json objects and arrays, either through receiver lambdas or by
 * putting each collection element in iteration order.
 */
package com.dornevan.websocket.quote

import org.json.JSONArray
import org.json.JSONObject

fun buildJSON(builderAction: JSONObject.() -> Unit): JSONObject = JSONObject().apply(builderAction)
fun <T> buildJSONArray(dataList: Collection<T>): JSONArray = JSONArray().apply { dataList.forEach { put(it) } }
fun <T> buildJSONArray(builderAction: JSONArray.() -> Unit): JSONArray = JSONArray().apply(builderAction)
