/*
 * Holds an image string paired with a list of text lines.
 */
package com.zenvora.http.bean

data class About(val img:String,val about:List<String>)
