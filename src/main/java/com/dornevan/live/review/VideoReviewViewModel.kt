/*
 * Turns a slice id into a playable URL for VideoReviewActivity. It requests the slice, filters out
 * API errors, and posts at most one URL to videoUrlLD. The vertical video is preferred over the
 * horizontal one. Nothing is posted when info or videos is null, or when both URLs are empty.
 */
package com.dornevan.live.review

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy

class VideoReviewViewModel : ViewModel() {
    private val mVideoUrlLD = MutableLiveData<String>()
    val videoUrlLD: LiveData<String> = mVideoUrlLD

    fun loadVideoUrlBySliceId(sliceId: String) {
        LiveWebservice.getLiveSlices(sliceId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Prefer the vertical video, fall back to the horizontal one
                it.info?.videos?.let { videos ->
                    if (!videos.vertical.isNullOrEmpty()) {
                        // postValue lets the URL be delivered from whichever thread the
                        // subscription callback runs on.
                        mVideoUrlLD.postValue(videos.vertical)
                    } else if (!videos.horizontal.isNullOrEmpty()) {
                        mVideoUrlLD.postValue(videos.horizontal)
                    }
                }
            }
    }

}
