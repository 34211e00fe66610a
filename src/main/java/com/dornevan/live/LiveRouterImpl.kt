/*
 * Starts VideoReviewActivity for a slice id and passes isReleaseVideoView through, which defaults
 * to true.
 */
package com.dornevan.live

import android.content.Context

import com.dornevan.live.review.VideoReviewActivity

object LiveRouterImpl {

    fun toVideoReviewActivity(context: Context, sliceId: String, isReleaseVideoView: Boolean = true) {
        VideoReviewActivity.startVideoReviewBySliceIdActivity(
            context,
            sliceId,
            isReleaseVideoView
        )
    }
}
