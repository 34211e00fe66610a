/*
 * Downloads a URL to a local file and chooses where that file goes inside the app's external
 * downloads directory. downloadFile runs a blocking OkHttp call on the calling thread, throws
 * IOException on a non-success status or a missing body, and then streams the body to savePath.
 * getFileSavePath builds a file name with illegal characters removed and keeps the result only if
 * its canonical parent is the downloads directory.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Single-thread executor, so tasks submitted to it run one at a time in submission order.
 */
val downloadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * 下载文件到本地
 */
@Throws(IOException::class)
fun downloadFile(
    mediaUrl: String,
    savePath: String
) {
    val client = OkHttpClient()
    val request = Request.Builder().url(mediaUrl).build()
    // execute() blocks until the response arrives, so on Android this must run off the main
    // thread.
    val response = client.newCall(request).execute()

    if (!response.isSuccessful) {
        response.close()
        throw IOException("下载请求失败，状态码：${response.code}")
    }

    val inputStream = response.body?.byteStream() ?: throw IOException("响应体为空")
    val file = File(savePath)

    // use closes the body stream, which releases the response, even if copying fails.
    inputStream.use {
        // FileOutputStream overwrites any existing file at savePath.
        FileOutputStream(file).use { outputStream ->
            inputStream.copyTo(outputStream)
        }
    }
}

fun getFileSavePath(context: Context, fileName: String, mediaUrl: String): File {
    // 获取应用专属存储目录（downloads）
    val downloadDir = File(context.getExternalFilesDir(null), "downloads")

    // 确保目录存在（如果不存在则创建）
    downloadDir.mkdirs()

    // 处理文件名（确保文件名有效）
    val finalFileName = when {
        // 如果提供了文件名，移除非法字符后使用
        fileName.isNotEmpty() -> fileName.replace("[\\\\/:*?\"<>|]".toRegex(), "_")

        // 否则从 URL 提取文件名 + 时间戳避免重复
        mediaUrl.isNotBlank() -> {
            val urlFileName = extractLastPathSegment(mediaUrl) ?: mediaUrl
            // 清理文件名（移除非法字符）
            val sanitizedName = urlFileName.replace("[\\\\/:*?\"<>|]".toRegex(), "_")
            "${System.currentTimeMillis()}_$sanitizedName"
        }

        // 后备方案：使用时间戳作为文件名
        else -> "download_${System.currentTimeMillis()}"
    }

    // 构建完整路径（必须位于 downloads 目录内）
    val target = File(downloadDir, finalFileName)
    // A name such as ".." or "." survives sanitizing but resolves outside the directory, so the
    // timestamp name is used instead.
    return if (target.canonicalFile.parentFile == downloadDir.canonicalFile) {
        target
    } else {
        File(downloadDir, "download_${System.currentTimeMillis()}")
    }
}

// 辅助函数：从 URL 中提取最后一段路径
private fun extractLastPathSegment(url: String): String? {
    return try {
        val uri = URL(url)
        uri.file.split("/").lastOrNull { it.isNotBlank() }
    } catch (e: MalformedURLException) {
        null
    }
}
