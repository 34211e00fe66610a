package com.zenvora.appupdate

import com.blankj.utilcode.util.LogUtils
import com.vector.update_app.DownloadCallback
import java.io.File

/**
 * A DownloadCallback set up with blocks; onFinish gets the downloaded file and returns whether it
 * was handled. Start and progress show nothing; an error is logged.
 */
class AppDownloadCallback : DownloadCallback {

    private var finish: ((File) -> Boolean)? = null

    fun onFinish(block: (File) -> Boolean) {
        finish = block
    }

    override fun onStart() {
    }

    override fun onProgress(progress: Float, totalSize: Long) {
    }

    override fun onFinish(file: File): Boolean {
        return finish?.invoke(file) ?: false
    }

    override fun onError(msg: String?) {
        LogUtils.e("AppDownloadCallback", msg)
    }
}
