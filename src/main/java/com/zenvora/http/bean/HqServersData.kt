/*
 * A list of quote servers, keyed by name, plus an optional default key that picks one entry.
 */
package com.zenvora.http.bean

/**
 * 行情服务器列表，[default] 为默认服务器的键。
 */
data class HqServersData(
    val servers: Map<String, Server>,
    val default: String?
) {
    /**
     * Connection parts for one server. Only port is optional.
     */
    data class Server(
        val protocol: String,
        val host: String,
        val port: Int?,
        val basePath: String,
        val url: String
    )
}
