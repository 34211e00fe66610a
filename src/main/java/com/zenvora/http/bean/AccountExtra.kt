/*
 * Wraps an optional phone binding record; the field itself may be null.
 */
package com.zenvora.http.bean

data class AccountExtra(val phoneBinding: AccountExtraPhoneBinding?)
