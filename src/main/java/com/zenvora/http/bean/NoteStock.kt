/*
 * Stock reference in a note: code and name, both nullable and mutable.
 */
package com.zenvora.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NoteStock(
    var stockCode:String? = null,
    var stockName:String? = null
):Serializable
