/*
 * Groups a keyed, named list of VipServiceData entries and gives a multi-type adapter one item
 * type for the whole group, taken from its first entry.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class VipService(
    val key: String?,
    val list: List<VipServiceData>?,
    val name: String?,
    val updateTime: Long?
) : MultiItemEntity {

    override val itemType: Int get() {
        // A null or empty list gives TYPE_NONE (5); otherwise only the first entry's getItemType
        // decides, so a mixed list is shown as its first type.
        return if (list.isNullOrEmpty()) TYPE_NONE else list.first().getItemType()
    }

    /**
     * The values 1 to 7 are distinct item types; TYPE_NONE marks a group with no entries.
     */
    companion object {
        /**
         * 图文
         */
        const val TYPE_TEXT_IMG = 1
        /**
         * 音频
         */
        const val TYPE_VOICE = 2
        /**
         * PDF
         */
        const val TYPE_PDF = 3
        /**
         * 视频
         */
        const val TYPE_VIDEO = 4
        /**
         * 空的
         */
        const val TYPE_NONE = 5

        /**
         * 文章
         */
        const val TYPE_ARTICAL = 6

        /**
         * 文档
         */
        const val TYPE_TEXT = 7
    }
}
