package com.norroro.qaa.webservice

/*
{
    "styles": {
        "layout": "vertical"
    }
}
*/

data class MyShortcutsContainer(
    val styles: ShortcutContainerStyle?
)
