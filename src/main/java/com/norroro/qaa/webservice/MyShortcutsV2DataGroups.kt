package com.norroro.qaa.webservice

/*
{
    "items": [
        // items内容
    ]
}
*/

data class MyShortcutsV2DataGroups(
    val items: List<MyShortcutsV2Item>
)
