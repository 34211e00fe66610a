/*
 * Normalizes route paths before ARouter resolves them. String paths and URI paths both go through
 * ensumePath, which forces a leading slash and makes sure a second slash exists. A URI is rebuilt
 * only when that normalization changed its path; otherwise the same instance is returned.
 */
package com.zenvora.qmx.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.facade.service.PathReplaceService

class PathReplaceServiceImpl : PathReplaceService {


    private val relationshipMap =
        hashMapOf<String, String>()

    override fun forString(path: String?): String? {
        return ensumePath(path = path)
    }

    override fun forUri(uri: Uri?): Uri? {
        return ensumeUri(uri = uri)
    }

    override fun init(context: Context) {

    }

    //保证路径以 "/" 开头，且至少含有两级
    private fun ensumePath(path: String?): String? {
        var ensumePath = path
        //如果第一位不是 "/" 则添加上去
        if (ensumePath?.startsWith("/") != true) {
            ensumePath = "/$ensumePath"
        }
        // Searches for a "/" after the leading one. "/user" has none, so it becomes "/user/",
        // while "/user/login" finds one at index 5 and is left unchanged.
        if (!TextUtils.isEmpty(ensumePath) && ensumePath?.indexOf("/", 1) == -1) {
            ensumePath += "/"
        }
        return ensumePath
    }

    private fun ensumeUri(uri: Uri?): Uri? {
        var tempUri = uri
        val ensumePath = ensumePath(uri?.path)
        // encodedPath sets the new path without re-encoding it, and buildUpon keeps the scheme,
        // host and query of the original.
        if (ensumePath != uri?.path) {
            tempUri = uri?.buildUpon()?.encodedPath(ensumePath)?.build()
        }
        return tempUri
    }
}
