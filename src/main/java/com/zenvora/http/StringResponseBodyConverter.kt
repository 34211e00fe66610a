/*
 * Reads the whole response body into one String and returns it unparsed.
 */
package com.zenvora.http

import okhttp3.ResponseBody
import retrofit2.Converter

object StringResponseBodyConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody): String = value.string()
}
