package com.norroro.qaa.webservice

/*
{
  "default": {
    "class": "ClientGroupDefaultStyle",
    "icon": "/dist/extensions/yanm/mail/client/./icons-webapp/server-req-day.svg"
  }
}
*/

data class GroupStyle(
    val default: GroupStyleItem
)
