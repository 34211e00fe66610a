/*
 * Immutable holder for one news record: an integer sentiment, a publish time and six nullable text
 * fields.
 */
package com.zenvora.http.bean

class DiagnoseNewData(val sentiment: Int,
                      val publishTime: Long,
                      val code:String?,
                      val name:String?,
                      val publishSite:String?,
                      val source:String?,
                      val title:String?,
                      val url:String?
)
