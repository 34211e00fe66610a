/*
 * Holds the credentials returned by the IM auth endpoint, including an expiry value.
 */
package com.norroro.im.webservice

data class PostImAuth(
    val appKey: String,
    val accountId: String,
    val token: String,
    val expire: Long,
)
