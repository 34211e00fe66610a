package com.dornevan.live.living

/**
 * View-type ids stored in each ChatRecordData and mapped to view holders by LivingChatAdapter.
 */
object LiveLivingConstants {
    const val VIEW_TYPE_FIRST_TIPS = 1
    const val VIEW_TYPE_CHAT_RECORD = 2
    const val VIEW_TYPE_BUY = 3
    const val VIEW_TYPE_RUSH_TO_BUY = 4
    const val VIEW_TYPE_LIVE_CONSULT = 5
}
