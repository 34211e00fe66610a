/*
 * Serializable news record whose itemType is derived from the body's contentType, which maps each
 * known content-type string to one of the TYPE constants and falls back to TYPE_TEXT.
 */
package com.zenvora.http.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class News(
        val body: NewsBody?,
        val extra: Extra?,
        val objectId: String?,
        val objectType: String?,
        val ownerId: String?,
        val platforms: ArrayList<String>?,
        val priority: String?,
        val publishStatus: String?,
        val publishTime: Long?,
        val requiredPermissions: ArrayList<String>?,
        val tags: ArrayList<String>?,
        val type: String?,var date:String?=null) : Serializable, MultiItemEntity {

        /**
         * Values of itemType; keep them distinct so each content type gets its own
         * view type.
         */
        companion object{
            const val TYPE_ARTICAL=0;
            const val TYPE_TEXT=1;
            const val TYPE_TEXT_IMG=2;
            const val TYPE_VOICE=3;
            const val TYPE_VIDEO=4;
            const val TYPE_PDF=5;
        }

    /**
     * Computed on every read rather than stored, so it follows the current body.
     */
    override val itemType: Int get() {
// Matches exact strings only; a null body or null contentType yields null, which matches no
// branch.
when(body?.contentType){
    "audio/url"->{
        return TYPE_VOICE
    }
    "text/html"->{
        return TYPE_ARTICAL
    }
    "text/plain"->{
        return TYPE_TEXT
    }
    "image/url"->{
        return TYPE_TEXT_IMG
    }
    "video/url"->{
        return TYPE_VIDEO
    }
    "file/url"->{
        return TYPE_PDF
    }
}
        // Any unknown, null or missing contentType ends here and is treated like "text/plain",
        // e.g. "application/json" yields 1.
        return TYPE_TEXT
    }
}
