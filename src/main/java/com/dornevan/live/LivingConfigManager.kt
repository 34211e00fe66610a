/*
 * Resolves two popup countdowns in milliseconds from the "live-common-config" object in
 * DataManager.commonConfig, defaulting to 10 s for the explain popup and 15 s for the goods popup.
 * A positive configured value is cached in its field, so later calls skip the lookup. Defaults are
 * not cached, so the config is read again on the next call.
 */
package com.dornevan.live

import com.zenvora.common.DataManager
import org.json.JSONObject

object LivingConfigManager {

    /**
     * 默认讲解浮窗倒计时
     */
    private const val EXPLAIN_POPUP_COUNTDOWN_DELAY_MILLIS = 10 * 1000L

    /**
     * 默认商品弹窗倒计时
     */
    private const val REMOVE_HOT_LESSON_GOODS_DELAY_MILLIS = 15 * 1000L

    /**
     * 讲解浮窗倒计时
     */
    private var mExplainPopupCountdown: Long = 0

    /**
     * 商品弹窗倒计时
     */
    private var mGoodsPopupCountdown: Long = 0

    /**
     * 讲解浮窗倒计时
     */
    fun getExplainPopupCountdown(): Long {
        if (mExplainPopupCountdown > 0L) {
            return mExplainPopupCountdown
        }
        val liveCommonConfig: JSONObject? = DataManager.commonConfig?.optJSONObject("live-common-config")
        if (liveCommonConfig != null) {
            // optInt gives 0 for a missing or non-numeric key, so zero or a negative value keeps
            // the default; a configured 8 (seconds) becomes 8000 ms.
            val delay = liveCommonConfig.optInt("explain-popup-countdown")
            if (delay > 0) {
                mExplainPopupCountdown = delay * 1000L
                return mExplainPopupCountdown
            }
        }
        return EXPLAIN_POPUP_COUNTDOWN_DELAY_MILLIS
    }

    /**
     * 商品弹窗倒计时
     */
    fun getGoodsPopupCountdown(): Long {
        if (mGoodsPopupCountdown > 0L) {
            return mGoodsPopupCountdown
        }
        val liveCommonConfig: JSONObject? = DataManager.commonConfig?.optJSONObject("live-common-config")
        if (liveCommonConfig != null) {
            val delay = liveCommonConfig.optInt("goods-popup-countdown")
            if (delay > 0) {
                mGoodsPopupCountdown = delay * 1000L
                return mGoodsPopupCountdown
            }
        }
        return REMOVE_HOT_LESSON_GOODS_DELAY_MILLIS
    }
}
