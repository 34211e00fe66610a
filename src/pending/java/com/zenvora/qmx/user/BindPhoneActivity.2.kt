package com.zenvora.qmx.user

/**
 * Mode codes selecting which flow the phone screen runs; keep values distinct.
 */
const val TYPE_BIND_PHONE = 1
const val TYPE_CODE_LOGIN = 2
const val TYPE_PAY_PHONE = 3
