/*
 * Decorates every outgoing request with client identity. It adds an extended User-Agent, a fixed
 * set of query parameters describing app, channel and device, and a JSON Content-Type. It also
 * adds an X-Token header when the imported RetrofitManager holds a non-empty token. The request
 * method and body pass through unchanged.
 */
package com.dornevan.webservice.interceptors

import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.dornevan.base.ChannelReaderCompat
import com.zenvora.http.RetrofitManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Despite the HEADER_NAME prefix, these names are used as URL query parameter names.
 */
private const val HEADER_NAME_CHANNEL = "_package"
private const val HEADER_NAME_PLATFORM = "_platform"
private const val HEADER_NAME_VERSIONRELEASE = "_versionRelease"
private const val HEADER_NAME_MANUFACTURER = "_manufacturer"
private const val HEADER_NAME_MODEL = "_model"
private const val HEADER_NAME_BRAND = "_brand"
private const val HEADER_NAME_APP_ID = "_appId"
private const val HEADER_NAME_VERSION = "_version"
private const val HEADER_NAME_DEVICE = "_device"

private const val APP_ID = "qmx"
private const val PLATFORM = "android"

class TokenInterceptor : Interceptor {
    /**
     * Device fields are read once per interceptor instance, at construction.
     */
    private val mModel = Build.MODEL
    private val mManufacturer = Build.MANUFACTURER
    private val mBrand = Build.BRAND
    private val mVersionRelease = Build.VERSION.RELEASE

    override fun intercept(chain: Interceptor.Chain): Response {
        val sourceRequest = chain.request()

        val userAgentBuilder = StringBuilder()
        val userAgent = sourceRequest.header("User-Agent")
        // A missing or empty User-Agent is replaced by "android", and the suffix is appended
        // either way. For example, with no header and version name "x" the result is "android
        // QMX/ANDROID/x".
        if (TextUtils.isEmpty(userAgent)) {
            userAgentBuilder.append("android")
        } else {
            userAgentBuilder.append(userAgent)
        }
        userAgentBuilder
            .append(" ")
            .append("QMX")
            .append("/")
            .append("ANDROID")
            .append("/")
            .append(AppUtils.getAppVersionName())

        var httpUrl = sourceRequest.url
        val appContext = Utils.getApp()
        val channel = ChannelReaderCompat.getChannel(appContext)

        // addQueryParameter appends rather than replaces, so a URL that already carries any of
        // these names ends up with duplicates.
        httpUrl = httpUrl
            .newBuilder()
            .addQueryParameter(HEADER_NAME_PLATFORM, PLATFORM)
            .addQueryParameter(HEADER_NAME_CHANNEL, channel)
            .addQueryParameter(HEADER_NAME_APP_ID, APP_ID)
            .addQueryParameter(HEADER_NAME_VERSION, AppUtils.getAppVersionName())
            .addQueryParameter(HEADER_NAME_DEVICE, RetrofitManager.deviceId)
            .addQueryParameter(HEADER_NAME_MODEL, mModel)
            .addQueryParameter(HEADER_NAME_MANUFACTURER, mManufacturer)
            .addQueryParameter(HEADER_NAME_BRAND, mBrand)
            .addQueryParameter(HEADER_NAME_VERSIONRELEASE, mVersionRelease)
            .build()


        // removeHeader before addHeader leaves exactly one User-Agent. header() likewise replaces
        // any existing Content-Type, so every request is labelled JSON regardless of its body.
        val requestBuilder = sourceRequest.newBuilder()
            .url(httpUrl)
            .method(sourceRequest.method, sourceRequest.body)
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgentBuilder.toString())
            .header("Content-Type", "application/json")

        val token = RetrofitManager.token
        // A null or empty token sends no X-Token header at all.
        if (!token.isNullOrEmpty()) {
            requestBuilder.header("X-Token", token)
        }

        return chain.proceed(requestBuilder.build())
    }
}
