/*
 * A Retrofit converter that reads the whole body as text and parses it into an org.json
 * JSONObject, which throws JSONException on malformed text.
 */
package com.zenvora.http

import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

object JSONObjectResponseBodyConverter : Converter<ResponseBody, JSONObject> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): JSONObject? {
        return JSONObject(value.string())
    }
}
