/*
 * Pairs a nullable Category with a mutable haveSelect flag that starts false.
 */
package com.zenvora.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NotesSelectStockBean(
    var haveSelect:Boolean = false,
    var category: Category? = null
):Serializable
