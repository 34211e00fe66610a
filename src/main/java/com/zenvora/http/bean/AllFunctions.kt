/*
 * Groups a badge, icon and name with a list of HomeShortCut items, all nullable.
 */
package com.zenvora.http.bean

data class AllFunctions(val badge: String?, val icon: String?, val items: List<HomeShortCut>?, val name: String?)
