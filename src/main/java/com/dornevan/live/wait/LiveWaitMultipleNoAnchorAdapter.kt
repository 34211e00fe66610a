/*
 * Single placeholder row shown when a multi-host lesson has no host, backed by one dummy item.
 */
package com.dornevan.live.wait

import com.dornevan.live.R
import com.zenvora.base.NewBaseQuickAdapter

class LiveWaitMultipleNoAnchorAdapter :
    NewBaseQuickAdapter<Any>(
        R.layout.view_live_wait_multiple_no_data,
        mutableListOf<Any>().apply { add(Any()) }) {
}
