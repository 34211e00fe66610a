/*
 * Open generic wrapper pairing nullable ret and msg with a non-null info payload.
 */
package com.zenvora.socket.model

import java.io.Serializable

open class Resp<T>(
    val ret: String?,
    val msg: String?,
    val info: T
):Serializable
