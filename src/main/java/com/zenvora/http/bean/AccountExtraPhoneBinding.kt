/*
 * Holds a binding status string and a required flag, both nullable.
 */
package com.zenvora.http.bean

data class AccountExtraPhoneBinding(val status: String?, val required: Boolean?)
