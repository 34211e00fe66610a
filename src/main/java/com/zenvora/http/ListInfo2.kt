package com.zenvora.http

import java.io.Serializable
import java.util.ArrayList

/**
 * 带数据更新时间
 */
class ListInfo2<T>(
        val total: Int,
        val list: ArrayList<T>,
        val updateTime: Long?
) : Serializable
