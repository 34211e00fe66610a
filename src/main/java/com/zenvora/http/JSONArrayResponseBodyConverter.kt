/*
 * A Retrofit converter that reads the whole body as text and parses it into an org.json JSONArray,
 * which throws JSONException on malformed text.
 */
package com.zenvora.http

import java.io.IOException
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Converter

object JSONArrayResponseBodyConverter : Converter<ResponseBody, JSONArray> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): JSONArray? {
        return JSONArray(value.string())
    }

}
