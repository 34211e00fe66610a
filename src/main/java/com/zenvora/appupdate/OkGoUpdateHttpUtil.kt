/*
 * Implements the update library's HTTP operations on one OkHttp client: a GET whose body comes
 * back as text, and a download that streams a body into a file and reports progress. Each
 * operation builds its request, enqueues it, and posts the outcome to the main thread through the
 * single Handler. A URL that cannot be parsed is reported at once on the calling thread, and no
 * request is made. The client is created lazily on first use and is shared by all instances.
 */
package com.zenvora.appupdate

import android.os.Handler
import android.os.Looper
import com.vector.update_app.HttpManager
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The update library's HTTP layer over OkHttp. It uses a client of its own, without the app's
 * interceptors, which read every body as text and would spoil the apk. Every callback runs on the
 * main thread, since the update check goes on to show a dialog.
 */
class OkGoUpdateHttpUtil : HttpManager {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun asyncGet(url: String, params: MutableMap<String, String>?, callBack: HttpManager.Callback) {
        val httpUrl = url.toHttpUrlOrNull()
        if (httpUrl == null) {
            // This error is delivered on the caller's thread, not posted.
            callBack.onError("bad url: $url")
            return
        }
        val builder = httpUrl.newBuilder()
        // A null map leaves the URL as it is. addQueryParameter appends and encodes each pair, so
        // a key the URL already has gets added a second time.
        params?.forEach { (key, value) -> builder.addQueryParameter(key, value) }
        val request = Request.Builder().url(builder.build()).get().build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callBack.onError(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    // The body is read inside use, so the response is closed either way. A non-2xx
                    // status or a failed read leaves result null, which ends in onError with the
                    // status code.
                    response.use { if (it.isSuccessful) it.body?.string() else null }
                } catch (e: IOException) {
                    null
                }
                mainHandler.post {
                    if (result != null) callBack.onResponse(result) else callBack.onError("HTTP ${response.code}")
                }
            }
        })
    }

    override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
        val request = try {
            // A malformed URL string throws IllegalArgumentException here. In that case onBefore
            // is never called.
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            callback.onError("bad url: $url")
            return
        }
        // onBefore runs on the calling thread before enqueueing, so it precedes every progress
        // callback.
        callback.onBefore()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback.onError(e.message ?: e.toString()) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The output stream truncates any existing file at this path.
                val file = File(path, fileName)
                try {
                    response.use {
                        val body = it.body
                        if (!it.isSuccessful || body == null) {
                            mainHandler.post { callback.onError("HTTP ${it.code}") }
                            // This returns from onResponse, and use still closes the response.
                            return
                        }
                        val total = body.contentLength()
                        var read = 0L
                        var lastPercent = -1
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8 * 1024)
                                while (true) {
                                    val count = input.read(buffer)
                                    if (count == -1) break
                                    output.write(buffer, 0, count)
                                    read += count
                                    // Reported once per whole percent, not for every buffer.
                                    val percent = if (total > 0) (read * 100 / total).toInt() else -1
                                    if (percent > lastPercent) {
                                        lastPercent = percent
                                        // Progress is a fraction from 0 to 1, not a percent.
                                        val progress = read.toFloat() / total
                                        mainHandler.post { callback.onProgress(progress, total) }
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // The partly written file is removed so no truncated apk remains.
                    file.delete()
                    mainHandler.post { callback.onError(e.message ?: e.toString()) }
                    return
                }
                // Reached only after both streams have closed without error.
                mainHandler.post { callback.onResponse(file) }
            }
        })
    }

    companion object {
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        }
    }
}
