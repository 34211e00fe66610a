package com.zenvora.http

/**
 * Being a const val, it can also be used inside annotation arguments.
 */
const val EARLIER = "earlier"
