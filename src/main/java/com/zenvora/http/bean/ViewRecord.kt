/*
 * Mutable, Serializable record of a view state, lesson, user and second counts; the numbers start
 * at zero and the strings at null.
 */
package com.zenvora.http.bean

import java.io.Serializable

class ViewRecord (
    var viewState:String? =null,
    var second:Long =0,
    var lessonId:Long =0,
    var userId:String? =null,
    var totalSecond:Long =0,
    ) : Serializable
