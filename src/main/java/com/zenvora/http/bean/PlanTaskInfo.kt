package com.zenvora.http.bean

import java.io.Serializable

//-- 课程规划任务信息
class PlanTaskInfo(
    var type:String?=null,//任务类型
    var clockInTitle:String?=null,
    var content:String?=null,//任务内容
    var contentLength:String?=null,
    var coverUrl:String?=null,
    var fileName:String?=null,
    var param: PlanTaskParam?=null,
    var questionnaireTitle:String?=null,
    var questionnaireUrl:String?=null,
    var remark:String?=null,
    var schedulerId:String?=null,
    var state:String?=null, //状态
    var taskId:String?=null,
    var testUrl:String?=null,
    var themeId:String?=null,
    var title:String?=null,
    var workTitle:String?=null,
    var workUrl:String?=null
):Serializable
