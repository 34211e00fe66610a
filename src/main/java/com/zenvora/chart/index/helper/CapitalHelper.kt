package com.zenvora.chart.index.helper

object CapitalHelper {

    /**
     * 计算资金
     * @param dataList 源数据
     * @param n 计算的 N 日数
     * @param defaultValue 默认值
     * @param getCalculationValue 计算每个值
     * @return 计算结果
     */
    fun <T> calculationCapital(
        dataList: List<T>?,
        n: Int,
        defaultValue: Float = Float.NaN,
        getCalculationValue: (T) -> Float,
    ): List<Float> {
        if (dataList.isNullOrEmpty()) return emptyList()
        // A window of one is each item's own value, so no summing is needed.
        return if (n == 1) dataList.map { getCalculationValue(it) }
        else dataList.indices.map { index -> calculationCapital(dataList, n, index, defaultValue, getCalculationValue) }
    }

    /**
     * 计算资金（N 日累计值）
     * @param dataList 源数据
     * @param n 计算的 N 日数
     * @param currentIndex 要计算的索引
     * @param defaultValue 默认值
     * @param getCalculationValue 计算每个值
     * @return 计算后的值
     */
    fun <T> calculationCapital(
        dataList: List<T>,
        n: Int,
        currentIndex: Int,
        defaultValue: Float = Float.NaN,
        getCalculationValue: (T) -> Float,
    ): Float {
        // Returns the sum over the window, not the average, e.g. n = 3 at index 2 adds items 0, 1
        // and 2, and indices 0 and 1 get defaultValue.
        if (currentIndex < n - 1) return defaultValue
        var sum = 0f
        for (index in (currentIndex - n + 1)..currentIndex) sum += getCalculationValue(dataList[index])
        return sum
    }

}
