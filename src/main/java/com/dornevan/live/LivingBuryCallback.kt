package com.dornevan.live

import com.zenvora.http.bean.BuryLiveShoppingBtn

/**
 * Description : 直播埋点回调
 */
interface LivingBuryCallback {
    /**
     * 直播间商品按钮布局点击参数
     */
    fun getBuryLiveShoppingBtn(): BuryLiveShoppingBtn
}
