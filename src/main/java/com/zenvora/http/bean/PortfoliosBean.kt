/*
 * Holds one portfolio's nullable fields and can be serialized; only the selection flag and the two
 * body properties can change after construction.
 */
package com.zenvora.http.bean

import java.io.Serializable

data class PortfoliosBean(
    val adUrl: String?,
    val changeUrl: String?,
    val courseId: Int?,
    val iconUrl: String?,
    val investmentNum: String?,
    val metrics: Metrics?,
    val newestIssueAdjustTime: Long?,
    val newestIssueId: Int?,
    val portfolioId: Int?,
    val portfolioName: String?,
    val portfolioType: String?,
    val remark: String?,
    val replayUrl: String?,
    val tags: String?,
    var isSelect: Boolean = false
) : Serializable {
  /**
   * Declared in the body, so equals, hashCode, copy and toString ignore this and lesson.
   */
  var holdPositions: List<HoldPositionDetail>? = null
  var lesson: Lesson? = null
}
