/*
 * Chooses a raw converter from the requested response type, so String, JSONObject and JSONArray
 * bodies skip Gson. For any other type it returns null, which makes Retrofit try the next factory.
 */
package com.zenvora.http

import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 特殊的Json解析类，不同的返回参数配置不同的解析类
 */
class SwissArmyKnifeGsonConverterFactory : Converter.Factory() {
    
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>?,
        retrofit: Retrofit?
    ): Converter<ResponseBody, *>? {
        // The type is matched by exact equality, so generic or subclass types fall through to
        // null.
        return when (type) {
            String::class.java -> StringResponseBodyConverter
            JSONObject::class.java -> JSONObjectResponseBodyConverter
            JSONArray::class.java -> JSONArrayResponseBodyConverter
            else -> null
        }
    }
    
}
