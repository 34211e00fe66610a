/*
 * Serializable plan theme with a selection flag; its timestamp decides locking.
 */
package com.zenvora.http.bean

import java.io.Serializable

//-- 课程规划主题信息
class PlanThemeInfo(
    var id:String?=null,//主题id
    var theme:String?=null,
    var themeTime:String?=null,
    var timestamp:Long?=null,
    var isSelect:Boolean=false//是否选中
):Serializable{
    fun isLock():Boolean{
        // A null timestamp counts as 0, so the theme is never locked.
        return (timestamp?:0L)>System.currentTimeMillis()
    }
}
