package com.norroro.qaa.webservice

import com.google.gson.annotations.SerializedName

/*
{
    "class": "ClientGroupDefaultStyle",
    "icon": "/dist/extensions/yanm/mail/client/./icons-webapp/server-req-day.svg"
}
*/

data class GroupStyleItem(
    @SerializedName("class") val classT: String,
    val icon: String
)
