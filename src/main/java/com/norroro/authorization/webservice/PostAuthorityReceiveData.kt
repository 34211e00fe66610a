/*
 * Holds the reply to an authorization claim made through postAuthorityReceive.
 */
package com.norroro.authorization.webservice

/**
 * 领取授权后返回的数据
 */
data class PostAuthorityReceiveData(
    val status: String?,
    val code: String?,
    val message: String,
    val data: Data?
) {
    data class Data(val authority: Authority?) {
        /**
         * Every field is nullable, so readers must handle missing values.
         */
        data class Authority(val code: String?, val name: String?, val effectiveDays: Int?, val url: String?)
    }
}
