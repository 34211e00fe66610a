/*
 * Groups an ad's optional payloads: activity timing, a referenced article id and trial buttons.
 */
package com.zenvora.base.bean

data class AdData(
    val activity: ActivityBean?,
    val articleId: String?,
    val trial: BannerTrial?
)
