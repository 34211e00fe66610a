/*
 * Serializable pair of a nullable count and a nested ClickTotal.
 */
package com.zenvora.http.bean

import java.io.Serializable

class ClickInNum(
    var num :Int? =null,
    var data :ClickTotal? =null
):Serializable
