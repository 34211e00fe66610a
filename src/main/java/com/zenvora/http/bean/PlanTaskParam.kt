package com.zenvora.http.bean

import java.io.Serializable

//扩展参数
class PlanTaskParam(
    var coverUrl:String?=null,
    var state:String?=null, //状态
    var type:String?=null, //课程类型
    var name:String?=null,
    var lessonUrl: LessonUrl?=null
):Serializable
