/*
 * Converts a Retrofit response body into an org.json JSONObject by reading the whole body as text.
 */
package com.dx168.retrofit.utils

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

object JSONObjectResponseBodyConverter : Converter<ResponseBody, JSONObject> {
    override fun convert(value: ResponseBody): JSONObject? {
        return JSONObject(value.string())
    }
}
