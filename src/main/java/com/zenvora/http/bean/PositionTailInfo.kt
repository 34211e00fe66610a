/*
 * Serializable holder of a publish time, comment count and optional body.
 */
package com.zenvora.http.bean

import java.io.Serializable

class PositionTailInfo(
    var publishTime: Long = 0,
    var commentCount: Int = 0,
    var body: PositionTailBody? = null
) : Serializable
