package com.zenvora.qmx.scheme

import android.content.Context
import android.net.Uri

/**
 * Returning true stops QmxSchemeManager from offering the uri to later handlers.
 */
interface QmxScheme {

    /**
     * 处理 deepLink待处理路由
     *
     * @param uri 解析后的 deepLink，保存了转码后的参数信息
     * @return 是否处理成功
     */
    fun handlerScheme(context: Context, uri: Uri): Boolean
}
