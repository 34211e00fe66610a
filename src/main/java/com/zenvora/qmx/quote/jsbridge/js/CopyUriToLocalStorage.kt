/*
 * Copies the bytes behind a URI into a file with the given name in the app's private files
 * directory. It returns that file, or null if the source stream cannot be opened or any exception
 * is thrown.
 */
package com.zenvora.qmx.quote.jsbridge.js

import android.content.Context
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream

fun copyUriToLocalStorage(
    context: Context,
    sourceUri: Uri,
    destFileName: String
): File? {
    return try {
        val inputStream = context.contentResolver.openInputStream(sourceUri)
            ?: run {
                Log.e("FileCopy", "无法打开源 URI 输入流")
                // This non-local return leaves the whole function with null, bypassing the try
                // expression's value.
                return null
            }

        inputStream.use { input ->
            val destFile = File(context.filesDir, destFileName)
            FileOutputStream(destFile).use { output ->
                val buffer = ByteArray(4096)
                var bytesRead: Int
                // read returns -1 at end of stream, and each pass writes only the bytesRead bytes
                // filled. A last chunk of 1000 bytes writes 1000 bytes, not 4096.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                // 显式 flush（可选，因 use 会自动关闭）
                output.flush()
            }

            Log.d("FileCopy", "文件复制成功：${destFile.absolutePath}")
            destFile
        }
    } catch (e: Exception) {
        Log.e("FileCopy", "复制失败：${e.message}", e)
        null
    }
}
