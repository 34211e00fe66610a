/*
 * Loads the treasure-chest rows and course analyses for one course and exposes them as read-only
 * LiveData. loadData combines the lotteries and treasure-box results into one ordered list, then
 * starts the full analyses load. The search method fills a separate stream. Every request uses the
 * current time's year-month and is bound to ON_DESTROY through bindUntilEvent. On error each one
 * posts an empty list, so observers see an empty result rather than the previous value.
 */
package com.dornevan.live.treasure_chest

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import io.reactivex.Observable

class LiveTreasureChestViewModel : ViewModel() {

    private val mCoursesAnalysesHelper = CoursesAnalysesHelper()

    private val mLiveTreasureChestData = MutableLiveData<List<LiveTreasureChestData>>()

    val liveTreasureChestData: LiveData<List<LiveTreasureChestData>> = mLiveTreasureChestData

    private val mAllCoursesAnalyses = MutableLiveData<List<ExplainedStockInfo>>()

    val allCoursesAnalyses: LiveData<List<ExplainedStockInfo>> = mAllCoursesAnalyses

    private val mSearchCoursesAnalyses = MutableLiveData<List<ExplainedStockInfo>>()

    val searchCoursesAnalyses: LiveData<List<ExplainedStockInfo>> = mSearchCoursesAnalyses

    fun loadData(courseId: Int?) {
        // A null or -1 id posts an empty list and also skips the analyses load, because the return
        // comes before getAllCoursesAnalyses.
        if (courseId == null || courseId == -1) {
            mLiveTreasureChestData.postValue(emptyList<LiveTreasureChestData>())
            return
        }
        // The month is computed once and passed to both requests, so both are asked for the same
        // month.
        val month = System.currentTimeMillis().time2YearMonth()
        val coursesLotteries = LiveWebservice
            .getCoursesLotteries(courseId, month)
        val qmxLiveTreasureBox = LiveWebservice
            .getQmxLiveTreasureBox(courseId, month)

        // Lucky bags first, then the feed stream items
        Observable.zip(coursesLotteries, qmxLiveTreasureBox) { t1, t2 ->
            val list = mutableListOf<LiveTreasureChestData>()

            // A null info gives no lucky-bag rows instead of failing the zip, and each lottery
            // becomes one VIEW_TYPE_LUCKY_BAG row.
            val luckyBag = t1.info?.map {
                LiveTreasureChestData(
                    LiveTreasureChestViewType.VIEW_TYPE_LUCKY_BAG,
                    it
                )
            } ?: mutableListOf()

            // A null info or a null list gives an empty feed part. For example, 2 lotteries and 3
            // feed items produce 5 rows, with the lucky bags at indices 0 and 1.
            val feedStreams = t2.info?.list?.map {
                LiveTreasureChestData(
                    LiveTreasureChestViewType.VIEW_TYPE_FEED_STREAMS,
                    it
                )
            } ?: mutableListOf()

            list += luckyBag
            list += feedStreams

            list
        }.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy(onError = {
                mLiveTreasureChestData.postValue(
                    emptyList<LiveTreasureChestData>()
                )
            }) {
                // postValue lets the result be delivered from whatever thread the subscription
                // ends on.
                mLiveTreasureChestData.postValue(it)
            }

        // This runs separately from the zip, so the analyses can arrive before or after the chest
        // rows.
        getAllCoursesAnalyses(courseId)

    }

    fun getAllCoursesAnalyses(courseId: Int) {

        // The month is recomputed on each call, so this method can also be called alone with only
        // a course id.
        val month = System.currentTimeMillis().time2YearMonth()

        mCoursesAnalysesHelper
            .getAllCoursesAnalyses(courseId, month)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                mAllCoursesAnalyses.postValue(emptyList<ExplainedStockInfo>())
            }) {
                mAllCoursesAnalyses.postValue(it)
            }

    }

    /**
     * Search results go to searchCoursesAnalyses and leave allCoursesAnalyses untouched. params is
     * passed unchanged to the helper together with the current month.
     */
    fun getCoursesAnalysesByParams(courseId: Int, params: String) {
        val month = System.currentTimeMillis().time2YearMonth()
        mCoursesAnalysesHelper
            .getCoursesAnalysesByParams(courseId, month, params)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                mSearchCoursesAnalyses.postValue(emptyList<ExplainedStockInfo>())
            }) {
                mSearchCoursesAnalyses.postValue(it)
            }
    }

}
