/*
 * Serializable page of items whose dataList maps to JSON key datas and may be null.
 */
package com.zenvora.http

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataListInfo<T>(
    val id: String,
    val PC: String?,
    val num: Int,
    @SerializedName("datas") val dataList: List<T>? = null,
) : Serializable
