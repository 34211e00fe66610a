/*
 * Holds one quote snapshot parsed by Gson, with every market field as a nullable string under a
 * short JSON key. The numeric getters parse these strings on each call and store nothing. The Val
 * getters return 0.0 when a field is missing or unparseable. The display getters return "--" for a
 * null or empty field and otherwise format the parsed Float. convertToKlineQuote copies the fields
 * into a KlineQuote by position.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.round
import java.io.Serializable
import kotlin.math.abs

data class SnapeShotBean(
    @SerializedName("VA")
    val value: String?,

    @SerializedName("VL")
    val volume: String?,

    @SerializedName("DT")
    val time: String?,

    @SerializedName("PC")
    val prevClose: String?,

    @SerializedName("V")
    val avgPx: String?,

    @SerializedName("H")
    var highPx: String?,

    @SerializedName("L")
    var lowPx: String?,

    @SerializedName("O")
    val openPx: String?,

    @SerializedName("ULP")
    val upLimitPrice: String?,

    @SerializedName("DLP")
    val downLimitPrice: String?,

    @SerializedName("SPE")
    val syls: String?,

    @SerializedName("FPE")
    val syld: String?,

    @SerializedName("TPE")
    val sylt: String?,
    @SerializedName("PB")
    val sjl: String?,

    @SerializedName("ZG")
    val zgb: String?,

    @SerializedName("LG")
    val ltgb: String?,

    @SerializedName("NI")
    val zjjlr: String?,

    @SerializedName("NMI")
    val zljlr: String?,

    @SerializedName("AV5")
    val fiveAvgVol: String?,

    @SerializedName("TR")
    val hsl: String?,

    @SerializedName("LP")
    var latestPx: String?,

    @SerializedName("N")
    var name: String?,

    @SerializedName("SD")
    val smallOrder: String?,

    @SerializedName("MD")
    val middleOrder: String?,

    @SerializedName("LD")
    val largeOrder: String?,

    @SerializedName("XLD")
    val superLargeOrder: String?,

    val A1: Float?,
    val A2: Float?,
    val A: Float,
) : Serializable {

    /**
     * Arguments are positional, so their order must match the KlineQuote constructor; the two
     * nulls fill slots this snapshot has no data for.
     */
    fun convertToKlineQuote(): KlineQuote {
        // netMainInflow is set inside apply after construction because it is not among the
        // constructor arguments passed here.
        return KlineQuote(
            value,
            latestPx,
            hsl,
            time,
            prevClose,
            avgPx,
            volume,
            highPx,
            lowPx,
            openPx,
            smallOrder,
            middleOrder,
            largeOrder,
            superLargeOrder,
            null,
            null,
            ltgb
        ).apply {
            // A null, empty or unparseable zljlr gives 0f, as in str2Double.
            this.netMainInflow = zljlr?.toFloatOrNull() ?: 0f
        }
    }

    fun getUpLimitPriceVal():Double{
        return try {
            upLimitPrice!!.toDouble()
        }catch (_:Throwable){
            0.0
        }
    }

    /**
     * Same parse-or-0.0 pattern as getUpLimitPriceVal, so a missing field and a real zero look the
     * same to callers.
     */
    fun getHslVal():Double{
        return try {
            hsl!!.toDouble()
        }catch (_:Throwable){
            0.0
        }
    }

    fun getFiveAvgVolVal():Double{
        return try {
            fiveAvgVol!!.toDouble()
        }catch (_:Throwable){
            0.0
        }
    }

    fun getDownLimitPriceVal():Double{
        return try {
            downLimitPrice!!.toDouble()
        }catch (_:Throwable){
            0.0
        }
    }

    fun getLatestPxVal():Double{
        return try {
            latestPx!!.toDouble()
        }catch (_:Throwable){
            0.0
        }
    }

    fun getZGB():String{
        // Only null or empty gives "--"; non-numeric text gets past this check, parses to 0f in
        // str2Double and is formatted as zero.
        return if (zgb.isNullOrEmpty()) "--" else unitTools(str2Double(zgb))
    }

    fun getZJJLR():String{
        return if (zjjlr.isNullOrEmpty()) "--" else unitTools(str2Double(zjjlr))
    }
    fun getZLJLR():String{
        return if (zljlr.isNullOrEmpty()) "--" else unitTools(str2Double(zljlr))
    }
    fun getLTGB():String{
        return if (ltgb.isNullOrEmpty()) "--" else unitTools(str2Double(ltgb))
    }

    // Ratios are shown with two decimals, "--" when missing
    fun getSYLS():String{
        return if (syls.isNullOrEmpty()) "--" else str2Double(syls).round(2)
    }
    fun getSYLD():String{
        return if (syld.isNullOrEmpty()) "--" else str2Double(syld).round(2)
    }
    fun getSYLT():String{
        return if (sylt.isNullOrEmpty()) "--" else str2Double(sylt).round(2)
    }
    fun getSJL():String{
        return if (sjl.isNullOrEmpty()) "--" else str2Double(sjl).round(2)
    }
    /**
     * 合适金额单位.
     */
    private fun unitTools(value: Float, newUnit: String = ""): String {
        // The sign is stripped before FormatUtil.unitTool and added back in front, so -1500f
        // becomes "-" + unitTool(1500f, "").
        return if (value < 0) {
            "-" + FormatUtil.unitTool(abs(value), newUnit)
        } else {
            FormatUtil.unitTool(value, newUnit)
        }
    }

    private fun str2Double(value: String?): Float {
        // Returns Float, not Double; "1e3" parses to 1000f, while null, empty or bad text gives
        // 0f.
        return if (value.isNullOrEmpty()) 0f else try {
            value.toFloat()
        }catch (t: Exception) {
            0f
        }
    }
}
