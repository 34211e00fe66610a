/*
 * Rewrites every response except the auth endpoint's. The body is buffered into a string and
 * reattached, and any 2xx status becomes 200. A JSON body whose "ret" is 401 also triggers
 * navigation to the login route. The rewritten response is returned whether or not that check
 * runs.
 */
package com.dornevan.webservice.interceptors

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.json.JSONObject

class BodyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val urlString = request.url.toString()
        // Responses from any URL containing this path skip all rewriting and the login redirect.
        if (urlString.contains("private/user-service/auth")) {
            return chain.proceed(request)
        }

        val response = chain.proceed(request)
        val contentType = response.body?.contentType()

        // The body can only be read once, so it is rebuilt from the read string
        val responseData = response.body?.string()
        // A null body stays null in the rebuilt response, while an empty string still yields an
        // empty body.
        val body = responseData?.run { toResponseBody(contentType) }

        // Any 2xx status is reported as 200
        val originCode = response.code
        val code = if (originCode in 200..299) {
            LogUtils.d("transform origin code: $originCode => 200")
            200
        } else originCode

        val newResponse = response
            .newBuilder()
            .code(code)
            .body(body)
            .build()


        if (!responseData.isNullOrEmpty()) {
            // A body that is not JSON returns the rebuilt response without the 401 check.
            val jsonObject = try {
                JSONObject(responseData.toString())
            } catch (e: JSONException) {
                return newResponse
            }

            // A "ret" of 401 sends the user to the login page
            if (jsonObject.optInt("ret") == 401) {
                ARouter.getInstance()
                    .build("/user/login")
                    .withInt("request_code_user_failure", 401)
                    .navigation()
            }
        }

        return newResponse
    }
}
