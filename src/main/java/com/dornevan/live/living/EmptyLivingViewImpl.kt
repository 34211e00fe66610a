/*
 * Provides a do-nothing LivingViewInterface: every setter, listener registration and lifecycle
 * callback has an empty body, so callers can drive it like a real living view with no effect. Its
 * only outputs are a new blank View, a null video player and true from the hot-goods check, which
 * lets code holding this object skip player and goods handling.
 */
package com.dornevan.live.living

import android.content.Context
import android.view.View
import com.dornevan.live.LivingBuryCallback
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.LessonGoods

class EmptyLivingViewImpl(private val context: Context) : LivingViewInterface {

    /**
     * A fresh, unattached View is created on each call, so two calls return different instances.
     */
    override fun getView(): View {
        return View(context)
    }

    override fun show() {

    }

    override fun gone() {

    }

    override fun setTitle(iconUrl: String, title: String) {

    }

    override fun setOnLikeCountChangeListener(onLikeCountChangeListener: LivingViewInterface.OnLikeCountChangeListener) {

    }

    override fun setOnClickBackFullscreenListener(onClickBackFullscreenListener: () -> Unit) {

    }

    override fun setSubscribed(subscribed: Boolean) {
    }

    override fun setSubscribedClickListener(onClickListener: View.OnClickListener) {
    }

    override fun setOnGoodsButtonClickListener(onGoodsButtonClickListener: () -> Unit) {

    }

    override fun setChatRecords(chatRecord: List<ChatRecordData>) {

    }

    override fun setSocketData(chatRecord: ChatRecordData) {

    }

    override fun setSelfData(chatRecord: ChatRecordData) {

    }

    /**
     * Gift records arrive as a raw ChatRecord rather than ChatRecordData and are ignored like
     * everything else.
     */
    override fun setGiftData(chatRecord: ChatRecord) {

    }

    override fun setViewPadding(left: Int, top: Int, right: Int, bottom: Int) {

    }

    override fun setLivingBuryCallback(livingBuryCallback: LivingBuryCallback) {

    }

    override fun setOnItemClickListener(
        onChartClickListener: (Int) -> Unit,
        onReportCommentListener: (ChatRecordData) -> Unit
    ) {

    }

    override fun setSeeNumber(seeNumber: Long) {

    }

    override fun setLikeCount(likeCount: Long) {

    }

    override fun onVideoPause() {

    }

    override fun onVideoResume() {

    }

    override fun onActivityDestroy() {
    }

    override fun clearFullscreenLayout() {
    }

    override fun startWindowFullscreen() {
    }

    override fun initVideoPlayer(videoUrl: String?, isVerticalScreen: Boolean) {
    }

    override fun setGoodsData(goodsData: List<LessonGoods>) {
    }

    /**
     * Callers must handle null here, since this implementation has no player.
     */
    override fun getLivingVideoPlayer(): LivingVideoPlayer? {
        return null
    }

    override fun setSpeakListener(speckListener: (LivingSpeakType, String) -> Unit) {

    }

    override fun setDiagnosingStock(bulletinNewestStockData: BulletinNewestStockData) {

    }

    override fun removeDiagnosingStock() {

    }

    /**
     * Reports true, so the hot goods card is treated as already closed.
     */
    override fun isCloseHotLessonGoods(): Boolean {
        return true
    }

    override fun showHotLessonGoods(
        data: LessonGoods,
        onCloseListener: () -> Unit,
        onHotGoodClickListener: (LessonGoods) -> Unit
    ) {

    }

    override fun removeHotLessonGoods() {
    }

    /**
     * Join notices are dropped as well; nothing is queued or animated.
     */
    override fun addUserInRoom(chatRecordData: ChatRecordData) {
    }


}
