package com.zenvora.chart

import com.google.gson.Gson
import com.zenvora.chart.entity.BIASEntity
import com.zenvora.chart.entity.BOLLEntity
import com.zenvora.chart.entity.CCIEntity
import com.zenvora.chart.entity.KDJEntity
import com.zenvora.chart.entity.KMAEntity
import com.zenvora.chart.entity.MACDEntity
import com.zenvora.http.bean.KlineQuote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The K-line indicators of a known candle series, checked against values worked out by hand. */
class IndicatorEntitiesTest {

    /** Candles as the quote server sends them: closes 10..14, high close + 1, low close - 1. */
    private val candles: List<KlineQuote> = (10..14).map {
        Gson().fromJson("""{"C":"$it","O":"$it","H":"${it + 1}","L":"${it - 1}"}""", KlineQuote::class.java)
    }

    @Test
    fun movingAverageFamilyLeavesTheFirstNMinusOneEmpty() {
        val ma = KMAEntity(candles, 3).mAs
        assertTrue(ma[0].isNaN() && ma[1].isNaN())
        assertEquals(listOf(11.0, 12.0, 13.0), ma.drop(2))

        // (12 - 11) / 11 * 100 and (14 - 13) / 13 * 100
        val bias = BIASEntity(candles, 3).biaSs
        assertTrue(bias[1].isNaN())
        assertEquals(9.0909, bias[2], 1e-4)
        assertEquals(7.6923, bias[4], 1e-4)

        // 10, 11, 12: mean 11, deviation sqrt(2 / 2) = 1, so the bands are 13 and 9.
        val boll = BOLLEntity(candles, 3)
        assertEquals(13.0, boll.uPs[2], 1e-6)
        assertEquals(11.0, boll.mBs[2], 1e-6)
        assertEquals(9.0, boll.dNs[2], 1e-6)

        // The typical price equals the close here: (12 - 11) / (0.015 * 2/3) = 100.
        val cci = CCIEntity(candles, 3).ccIs
        assertTrue(cci[1].isNaN())
        assertEquals(100.0, cci[2], 1e-4)
    }

    @Test
    fun kdjAndMacdCarryTheirPreviousValues() {
        // Day 1: RSV (10 - 9) / (11 - 9) = 50 keeps K, D, J at 50. Day 2: RSV (11 - 9) / (12 - 9)
        // = 66.67, K = (2 * 50 + 66.67) / 3, D = (2 * 50 + K) / 3, J = 3K - 2D.
        val kdj = KDJEntity(candles, 9, 3, 3)
        assertEquals(50f, kdj.k[0], 1e-4f)
        assertEquals(55.5556f, kdj.k[1], 1e-3f)
        assertEquals(51.8519f, kdj.d[1], 1e-3f)
        assertEquals(62.9630f, kdj.j[1], 1e-3f)

        // Day 2: EMA12 = (2 * 11 + 11 * 10) / 13, EMA26 = (2 * 11 + 25 * 10) / 27,
        // DEA = 2 * DIF / 10, MACD = 2 * (DIF - DEA).
        val macd = MACDEntity(candles, 12, 26, 9)
        assertEquals(0.0, macd.macd[0], 1e-9)
        val dif = 132.0 / 13 - 272.0 / 27
        assertEquals(dif, macd.dif[1], 1e-6)
        assertEquals(dif / 5, macd.dea[1], 1e-6)
        assertEquals(2 * (dif - dif / 5), macd.macd[1], 1e-6)
    }

    @Test
    fun flatWindowsGiveZeroInsteadOfDividingByZero() {
        val flat = (1..3).map {
            Gson().fromJson("""{"C":"10","O":"10","H":"10","L":"10"}""", KlineQuote::class.java)
        }
        assertEquals(0.0, CCIEntity(flat, 3).ccIs[2], 0.0)
        // RSV 0 pulls K down from 50: (2 * 50 + 0) / 3.
        assertEquals(33.3333f, KDJEntity(flat, 9, 3, 3).k[0], 1e-3f)
    }
}
