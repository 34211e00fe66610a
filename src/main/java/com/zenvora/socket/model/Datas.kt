/*
 * Serializable list of items with a total count that defaults to zero.
 */
package com.zenvora.socket.model

import java.io.Serializable

open class Datas<T>(
    val datas: List<T>,
    val totalcount: Long = 0
) : Serializable
