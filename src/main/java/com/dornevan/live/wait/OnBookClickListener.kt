/*
 * Defines the callbacks fired when a lesson fragment is booked or its booking is cancelled.
 */
package com.dornevan.live.wait

import com.zenvora.http.bean.LessonFragments

interface OnBookClickListener {

    fun onBookClick(anchorInfoData: LessonFragments)

    fun onCancelBookClick(anchorInfoData: LessonFragments)

}
