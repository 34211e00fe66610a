package com.zenvora.http.bean

//默认值提供无参构造
data class ContentBury(val title: String = "", val content: String = "")
