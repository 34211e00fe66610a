/*
 * A serializable page: the total count, the rows, and isLastPage, which defaults to false.
 */
package com.zenvora.http

import java.io.Serializable
import java.util.ArrayList

class ListInfo<T>(
        val total: Int,
        val list: ArrayList<T>,
        val isLastPage: Boolean = false
) : Serializable
