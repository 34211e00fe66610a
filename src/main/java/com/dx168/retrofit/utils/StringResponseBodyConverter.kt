/*
 * Converts a Retrofit response body into a String by reading the entire body.
 */
package com.dx168.retrofit.utils

import okhttp3.ResponseBody
import retrofit2.Converter

object StringResponseBodyConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody): String {
        return value.string()
    }
}
