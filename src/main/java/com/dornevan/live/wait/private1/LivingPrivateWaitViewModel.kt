/*
 * Loads recommended live slices for a course and exposes them through LiveData.
 * getLiveSlicesRecommend zips the recommendation request with a config request that maps each tag
 * to a list of image strings. It then gives each slice a convertUrl taken in turn from its first
 * tag's list. Only non-empty results are posted to the private MutableLiveData behind
 * liveSlicesRecommend.
 */
package com.dornevan.live.wait.private1

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.http.bean.LiveSlicesRecommendData
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import io.reactivex.Observable

/**
 * Description 直播预约页面ViewModel
 */
class LivingPrivateWaitViewModel : ViewModel() {
    private val mLiveSlicesRecommend = MutableLiveData<List<LiveSlicesRecommendData>>()
    val liveSlicesRecommend: LiveData<List<LiveSlicesRecommendData>>
        get() = mLiveSlicesRecommend

    fun getLiveSlicesRecommend(courseId: Int) {
        val recommendObservable =
            LiveWebservice.getLiveSlicesRecommend(courseId, 1, 6)
        val convertImagesObservable =
            LiveWebservice.getConfigs("live-template", "app").map { array ->
                val tagToConvertImageListMap = mutableMapOf<String, MutableList<String>>()
                // If any level of info.common.playback.bigIcon is missing, the map stays empty and
                // no slice gets a convertUrl.
                array.optJSONObject("info")?.optJSONObject("common")
                    ?.optJSONObject("playback")?.optJSONObject("bigIcon")?.run {
                        for (key in keys()) {
                            // Keys whose value is not a JSON array are skipped.
                            val jsonArray = optJSONArray(key) ?: continue
                            val size = jsonArray.length()
                            tagToConvertImageListMap[key] =
                                arrayListOf<String>().apply {
                                    // A size of 0 makes the range 0..-1 empty, and null or empty
                                    // strings are dropped, so a tag's list can end up empty.
                                    IntRange(start = 0, endInclusive = size - 1).forEach { index ->
                                        jsonArray.optString(index, null)?.takeIf {
                                            it.isNotEmpty()
                                        }?.run {
                                            add(this)
                                        }
                                    }
                                }
                        }
                    }
                tagToConvertImageListMap
            }

        // Zip pairs the two requests' emissions, so a result is produced only after both have
        // emitted.
        Observable.zip(
            recommendObservable,
            convertImagesObservable
        ) { liveSlicesRecommendData, tagToConvertImageListMap ->
            val list = liveSlicesRecommendData.info?.list
            // An empty result is later ignored by onNext, so the previous LiveData value stays in
            // place.
            if (list.isNullOrEmpty()) {
                return@zip emptyList<LiveSlicesRecommendData>()
            }
            // Cycle through each tag's configured images in order
            val tagToIndexMap = mutableMapOf<String, Int>()
            list.forEachIndexed { _, data ->
                data.tags?.firstOrNull()?.let { tag ->
                    tagToConvertImageListMap[tag]?.takeIf { it.isNotEmpty() }?.run {
                        // Each tag keeps its own counter: with images [a, b] and three slices
                        // whose first tag is t, indices 0, 1 and 2 give a, b, a.
                        val index = tagToIndexMap[tag] ?: 0
                        data.convertUrl = this[index % size]
                        tagToIndexMap[tag] = index + 1
                    }
                }
            }
            list
        }.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy(onError = {
            Log.i("", "getLiveSlicesRecommend: ")
        }, onNext = {
            if (it.isNotEmpty()) {
                mLiveSlicesRecommend.postValue(it)
            }
        })
    }
}
