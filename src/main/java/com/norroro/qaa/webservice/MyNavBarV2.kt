package com.norroro.qaa.webservice

/*
{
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

data class MyNavBarV2(
    val shortcuts: MyShortcuts
)
