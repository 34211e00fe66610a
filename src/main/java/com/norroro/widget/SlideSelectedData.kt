/*
 * Pairs a display time with a payload. Equality and hash use only the payload, so two items with
 * different times but equal payloads count as the same. toString gives the time.
 */
package com.norroro.widget

/**
 *描述：时间选择数据，time时间，payload具体业务数据
 */
data class SlideSelectedData(
    val time: String,
    val payload: Any
) {
    override fun hashCode(): Int {
        return payload.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is SlideSelectedData) {
            return payload == other.payload
        }
        return super.equals(other)
    }

    override fun toString(): String {
        return time
    }

    /**
     * 把payload格式化转换
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getPayloadByType(): T {
        // The cast is unchecked, so a wrong T fails where the result is used, not here.
        return payload as T
    }
}
