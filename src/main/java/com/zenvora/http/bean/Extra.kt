/*
 * A value holder for a name plus nullable lists of columns, products and tags.
 */
package com.zenvora.http.bean

import java.util.ArrayList

data class Extra(
    val columns: ArrayList<String>?,
    val name: String?,
    val products: ArrayList<String>?,
    val tags: ArrayList<String>?
)
