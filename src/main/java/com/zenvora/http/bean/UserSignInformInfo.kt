/*
 * Mutable holder for a notice type and stock id, both null by default; type starts as "STOCK"
 * unless given.
 */
package com.zenvora.http.bean

class UserSignInformInfo(
    var noticeType:String? =null,
    var stockId:String? =null,
    var type:String = "STOCK",
)
