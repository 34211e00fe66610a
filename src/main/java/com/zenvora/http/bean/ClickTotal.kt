/*
 * Serializable total count with an ArrayList of ClickList entries, both nullable.
 */
package com.zenvora.http.bean

import java.io.Serializable
import java.util.ArrayList

class ClickTotal(
    var total :Int? =null,
    var list :ArrayList<ClickList>? = null
):Serializable
