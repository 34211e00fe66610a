/*
 * Mutable set of non-nullable counters and a timestamp, all defaulting to zero, so it can be
 * created without arguments.
 */
package com.zenvora.http.bean

class ZLZZInfo(
    var dataUpdateTime: Long = 0,
    var chanceTotal: Int = 0,
    var riskTotal: Int = 0,
    var buySignTotal: Int = 0,
    var sellSignTotal: Int = 0,
) {

}
