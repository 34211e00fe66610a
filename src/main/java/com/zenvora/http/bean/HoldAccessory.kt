/*
 * Attachment name and URL, both nullable, with a mutable length that starts at zero.
 */
package com.zenvora.http.bean

data class HoldAccessory(val name:String?,val url:String?,var contentLength:Int = 0)
