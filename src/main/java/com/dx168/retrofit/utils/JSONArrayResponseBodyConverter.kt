/*
 * Converts a Retrofit response body into an org.json JSONArray by reading the whole body as text.
 */
package com.dx168.retrofit.utils

import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Converter

object JSONArrayResponseBodyConverter : Converter<ResponseBody, JSONArray> {
    override fun convert(value: ResponseBody): JSONArray? {
        return JSONArray(value.string())
    }
}
