/*
 * Sector index entry for rank tabs. Only code is non-null.
 */
package com.zenvora.http.bean

class StockPlateIndexBean(
    val code: String,
    val market: String?,
    //板块名字
    val name: String?,
    //主题id
    val themeId: String?,
    //主题名字
    val themeName: String?
) : IRankTabList
