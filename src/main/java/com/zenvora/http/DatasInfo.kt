/*
 * Serializable quote payload: a typed datas list beside the id, PC and num fields.
 */
package com.zenvora.http

import java.io.Serializable
import java.util.ArrayList

class DatasInfo<T>(
        val id: String,
        val PC: String,
        val num: Int,
        val datas: ArrayList<T>
) : Serializable
