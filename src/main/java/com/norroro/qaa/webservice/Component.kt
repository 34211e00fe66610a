package com.norroro.qaa.webservice

/*
{
    "name": "photoMode",
    "x": 0,
    "y": 0,
    "contentType": "text/plain",
    "content": "活动照",
    "fontWeight": "bold",
    "fontSize": 30,
    "fontColor": "#FFFF00"
}
*/

data class Component(
    val name: String, // 组件名称
    val x: Float = 0f, // 默认为0
    val y: Float = 0f, // 默认为0
    val contentType: String, // text/plain or image/url
    val content: String,
    val width: Float?, // image
    val height: Float?, // image
    val fontSize: Float?,// text/plain
    val fontWeight: String? = null,
    val fontColor: String?    // text/plain
) {
    /**
     * Expected values of contentType and fontWeight. The JSON sends these as plain strings, so the
     * spelling must match exactly, e.g. "bold".
     */
    companion object {
        const val CONTENT_TYPE_TEXT_PLAIN = "text/plain"
        const val CONTENT_TYPE_IMAGE_URL = "image/url"
        const val FONT_WEIGHT_BOLD = "bold"
        const val FONT_WEIGHT_NORMAL = "normal"
    }
}
