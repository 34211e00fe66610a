/*
 * Holds a key and name with a list of IndexTool sections; every field may be null.
 */
package com.zenvora.http.bean

data class AllShortCut(val sections: List<IndexTool>?, val key: String?, val name: String?)
