package com.zenvora.http.bean

/**
 * A live-room gift; only its icon url is shown.
 */
data class Gift(
    val icon: String
)
