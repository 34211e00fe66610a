package com.norroro.qaa.webservice

/*
{
  "groups": {
    "items": [
      // groups内容
    ]
  }
}
*/

data class MyShortcutsV2Data(
    val groups: MyShortcutsV2DataGroups
)
