/*
 * Keeps three day counts for each chart index and stores each one in Hawk under a key made of a
 * fixed prefix plus that index; when nothing is stored, the count falls back to 10. The companion
 * keeps one instance per index in a map, so every caller asking for the same index shares the same
 * counts. reset empties that map, so the next lookup builds a new instance that reads the values
 * back from storage. Each setter updates memory and storage together, and the companion's
 * saveAllDay writes the current values of every cached instance. getDayByTabType picks one of the
 * three counts for a tab type.
 */
package com.zenvora.chart.zj

import com.orhanobut.hawk.Hawk
import com.zenvora.chart.model.TabType

class ZJChartTools private constructor(chartIndex: Int) {
    /**
     * Each key is the prefix followed by the index; for example, index 2 gives "zl_day2",
     * "jg_day2" and "gsd_day2".
     */
    private val zlDayKey = "${ZL_DAY}$chartIndex"
    private val jgDayKey = "${JG_DAY}$chartIndex"
    private val gsdDayKey = "${GSD_DAY}$chartIndex"
    /**
     * Values are read once, when the instance is built; a key with no stored value gives
     * DEFAULT_DAY.
     */
    private var zlDay = Hawk.get<Int>(zlDayKey) ?: DEFAULT_DAY
    private var jgDay = Hawk.get<Int>(jgDayKey) ?: DEFAULT_DAY
    private var gsdDay = Hawk.get<Int>(gsdDayKey) ?: DEFAULT_DAY

    companion object {
        private const val ZL_DAY = "zl_day"
        private const val JG_DAY = "jg_day"
        private const val GSD_DAY = "gsd_day"
        private const val DEFAULT_DAY = 10
        private val mZJChartToolsMap = mutableMapOf<Int, ZJChartTools>()
        /**
         * The default instance uses Int.MAX_VALUE as its index and is never put in the map, so the
         * companion's saveAllDay and reset leave it alone.
         */
        private val mDefaultZJChartTools = ZJChartTools(Int.MAX_VALUE)
        fun getDefaultZJChartTools() = mDefaultZJChartTools

        /**
         * 每个图表的索引都不一样，所以这里需要根据图表的索引来获取对应的工具
         */
        fun getToolsByChartIndex(chartIndex: Int): ZJChartTools {
            // The instance is created on the first request for an index and cached, so later calls
            // return that same object until reset.
            return mZJChartToolsMap[chartIndex] ?: ZJChartTools(chartIndex).apply {
                mZJChartToolsMap[chartIndex] = this
            }
        }

        fun saveAllDay() {
            mZJChartToolsMap.values.forEach {
                it.saveAllDay()
            }
        }

        fun reset() {
            // Instances that callers still hold after the clear keep working, but the companion's
            // saveAllDay no longer reaches them.
            mZJChartToolsMap.clear()
        }

    }

    fun getZLDay() = zlDay

    fun getJGDay() = jgDay

    fun getGSDDay() = gsdDay

    fun saveZLDay(day: Int) {
        zlDay = day
        Hawk.put(zlDayKey, day)
    }

    fun saveJGDay(day: Int) {
        jgDay = day
        Hawk.put(jgDayKey, day)
    }

    fun saveGSDDay(day: Int) {
        gsdDay = day
        Hawk.put(gsdDayKey, day)
    }

    fun saveAllDay() {
        Hawk.put(zlDayKey, zlDay)
        Hawk.put(jgDayKey, jgDay)
        Hawk.put(gsdDayKey, gsdDay)
    }

    /**
     * Any tab type other than the three listed gets 10, not a stored value.
     */
    fun getDayByTabType(tabType: TabType): Int {
        return when (tabType) {
            TabType.ZLZJ -> getZLDay()
            TabType.JGZJ -> getJGDay()
            TabType.GSDZJ -> getGSDDay()
            else -> DEFAULT_DAY
        }
    }
}
