/*
 * Serializable record of a VIP service entry that sorts itself into one of seven display-type
 * constants. getItemType returns the course type whenever objectType is "COURSE"; otherwise the
 * MIME-like contentType of body decides. isTextType reuses that mapping and treats image-text,
 * article and plain text as text.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class VipServiceData(
    val body: VipBody?,
    val contentType: String?,
    val detailUrl: String?,
    val hasDetail: Boolean?,
    val id: String?,
    val objectId: String?,
    val objectType: String?,
    val publishTime: Long?,
    val type: String?
) : Serializable{

    companion object {
        //图文
        const val TYPE_TEXT_IMG = 1
        //语音
        const val TYPE_VOICE = 2
        //pdf
        const val TYPE_PDF = 3
        //课程
        const val TYPE_VIDEO = 4
        //其他
        const val TYPE_NONE = 5
        //陪伴文章
        const val TYPE_ARTICAL = 6
        //纯文本
        const val TYPE_TEXT = 7
    }

    fun getItemType(): Int {
        if (objectType == "COURSE"){
            return TYPE_VIDEO
        }
        // A null body or an unlisted string such as "video/mp4" gives TYPE_NONE, and the outer
        // contentType field is not consulted here.
        return when(body?.contentType){
            "image/url" -> TYPE_TEXT_IMG
            "audio/url" -> TYPE_VOICE
            "file/url" -> TYPE_PDF
            "text/html" -> TYPE_ARTICAL
            "text/plain" -> TYPE_TEXT
            else -> TYPE_NONE
        }
    }

    /**
     * 文本类型的
     */
    fun isTextType():Boolean{
        val itemType = getItemType()
        return itemType == TYPE_TEXT_IMG || itemType == TYPE_ARTICAL || itemType == TYPE_TEXT
    }
}
