package com.zenvora.qmx.scheme

import com.blankj.utilcode.util.Utils
import com.zenvora.base.ktx.getMetaData
import android.net.Uri

/** deepLink 的域名与应用配置的路由域名不同时返回 true */
fun Uri.isCommonWebUrl(): Boolean {
    val context = Utils.getContext()
    // If both the meta-data value and the uri host are absent, they compare equal and this returns
    // false.
    val appHost = context.getMetaData().getString("APP_ROUTE_HOST")
    return this.host != appHost
}
