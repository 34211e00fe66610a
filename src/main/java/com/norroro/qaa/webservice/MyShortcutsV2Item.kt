package com.norroro.qaa.webservice

/*
{
    "id": 126,
    "name": "Redmine",
    "styles": {
        "default": {
        "class": "ClientGroupDefaultStyle",
        "icon": "/dist/extensions/yanm/mail/client/./icons-webapp/server-req-day.svg"
        }
    },
    "shortcuts": {
        "container": {
            "styles": {
                "layout": "vertical"
            }
        },
        "items": [
                // 这里是旧版的快捷分组。
            ]
        }
}
*/

data class MyShortcutsV2Item(
    val id: Long,
    val name: String,
    val styles: GroupStyle,
    val shortcuts: MyShortcuts
)
