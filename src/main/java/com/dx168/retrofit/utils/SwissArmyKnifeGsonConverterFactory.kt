/*
 * Retrofit converter factory that handles only String, JSONObject and JSONArray response types,
 * returning the matching singleton converter and declining all other types.
 */
package com.dx168.retrofit.utils

import java.lang.reflect.Type
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit

class SwissArmyKnifeGsonConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type,
                                       annotations: Array<Annotation>?,
                                       retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // Types are compared exactly, so subclasses and parameterized types fall through.
        // Returning null lets Retrofit try the next registered factory.
        if (type == String::class.java) {
            return StringResponseBodyConverter
        } else if (type == JSONObject::class.java) {
            return JSONObjectResponseBodyConverter
        } else if (type == JSONArray::class.java) {
            return JSONArrayResponseBodyConverter
        }
        return null
    }
}
