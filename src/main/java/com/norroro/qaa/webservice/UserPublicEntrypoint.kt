package com.norroro.qaa.webservice

/**
 * The first page of the app: an H5 entry address, opened through /app/filter.
 */
data class UserPublicEntrypoint(val url: String)
