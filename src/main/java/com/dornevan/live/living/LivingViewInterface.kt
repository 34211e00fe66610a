/*
 * Declares the contract a live room view must meet. Hosts push room data in through setters, such
 * as chat records, gifts, likes, viewer counts, stock bulletins and goods. They receive user
 * actions back through listener setters for likes, goods, chat items, speaking and subscribing. It
 * also exposes fullscreen control, the embedded LivingVideoPlayer and lifecycle hooks.
 */
package com.dornevan.live.living

import android.view.View

import com.dornevan.live.LivingBuryCallback
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.LessonGoods

interface LivingViewInterface {
    fun show()
    fun gone()
    fun setViewPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun setTitle(iconUrl: String, title: String)
    fun getView(): View
    fun setOnClickBackFullscreenListener(onClickBackFullscreenListener: () -> Unit)
    fun clearFullscreenLayout()
    fun startWindowFullscreen()
    /**
     * Nullable, so callers must handle a view that has no player.
     */
    fun getLivingVideoPlayer(): LivingVideoPlayer?
    fun initVideoPlayer(videoUrl: String?, isVerticalScreen: Boolean)
    fun setSocketData(chatRecord: ChatRecordData)
    fun setGiftData(chatRecord: ChatRecord)
    fun setLikeCount(likeCount: Long)
    fun setOnLikeCountChangeListener(onLikeCountChangeListener: OnLikeCountChangeListener)
    fun setDiagnosingStock(bulletinNewestStockData: BulletinNewestStockData)
    fun removeDiagnosingStock()
    /**
     * onCloseListener defaults to doing nothing, but the click listener must be given and receives
     * the clicked goods item.
     */
    fun showHotLessonGoods(
        data: LessonGoods,
        onCloseListener: () -> Unit = {},
        onHotGoodClickListener: (data: LessonGoods) -> Unit
    )

    fun setOnGoodsButtonClickListener(onGoodsButtonClickListener: () -> Unit)
    fun setGoodsData(goodsData: List<LessonGoods>)
    fun setSeeNumber(seeNumber: Long)
    fun setChatRecords(chatRecord: List<ChatRecordData>)
    fun setSelfData(chatRecord: ChatRecordData)
    fun setOnItemClickListener(
        onChartClickListener: (index: Int) -> Unit,
        onReportCommentListener: (commentBean: ChatRecordData) -> Unit
    )
    fun setSpeakListener(speckListener: (type: LivingSpeakType, text: String) -> Unit)
    fun isCloseHotLessonGoods(): Boolean
    fun removeHotLessonGoods()
    fun setSubscribed(subscribed: Boolean)
    fun setSubscribedClickListener(onClickListener: View.OnClickListener)
    fun onActivityDestroy()
    fun onVideoResume()
    fun onVideoPause()
    fun addUserInRoom(chatRecordData: ChatRecordData)
    fun setLivingBuryCallback(livingBuryCallback: LivingBuryCallback)
    /**
     * Receives the new like total rather than the change.
     */
    interface OnLikeCountChangeListener{
        fun onLikeCountChange(newLikeCount:Long)
    }
}
