/*
 * Serializable question with its options; choiceList and lastClickPostion live in the class body,
 * so equals, hashCode and copy ignore them.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class Question(
    val content: String,
    val id: Int,
    val sort: Int,
    val name: String?,
    val questionOptions: List<QuestionOption>?,
    val singleChoice: Int?,
    val version: String?
    ) :Serializable{
    //记录用户选择了哪几个选项
    var choiceList : ArrayList<Int>  = arrayListOf()
    var lastClickPostion = -1
}
