/*
 * Pairs a command key with a mutable map of nullable values.
 */
package com.zenvora.http.bean

import java.util.HashMap

data class JsCommand(val key:String,val data:HashMap<String, Any?>)
