package com.zenvora.common.model

/**
 * One point of the line drawn by LineDrawableView; points are spaced evenly along x, so only the
 * value is kept.
 */
data class LineDataBean(
    val y: Float
)
