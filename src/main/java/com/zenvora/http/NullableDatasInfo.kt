/*
 * The same fields as DatasInfo, except that datas may be null.
 */
package com.zenvora.http

import java.io.Serializable
import java.util.ArrayList

class NullableDatasInfo<T>(
    val id: String,
    val PC: String,
    val num: Int,
    val datas: ArrayList<T>?
) : Serializable
