/*
 * Defines a package-level string constant with the value 300.
 */
package com.zenvora.socket

const val PAGE_COUNTS = "300"
