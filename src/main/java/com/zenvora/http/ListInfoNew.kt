/*
 * A page model with full paging metadata. Gson fills list from either a list or a records field,
 * so both server shapes parse into this class.
 */
package com.zenvora.http

import com.google.gson.annotations.SerializedName

data class ListInfoNew<T> (
    val total: Int,
    val pageNum: Int,
    val pageSize: Int,
    val size: Int,
    val startRow: Int,
    val endRow: Int,
    val pages: Int,
    val nextPage: Int,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val navigatePages: Int,
    val navigatepageNums: List<Int>,
    val navigateFirstPage: Int,
    val navigateLastPage: Int,
    @SerializedName(value = "list", alternate = ["records"]) val list: List<T>
)
