/*
 * Holds one security's market quote as strings that Gson fills from short JSON keys, and merges
 * incremental updates into it. apply takes a newer partial Quote with the same id and copies each
 * of its non-null fields over this one, moving the old latestPx into lastPx when the price changes
 * and remembering the incoming object as the patch quote. The *Val getters parse the stored
 * strings on demand and give 0 for missing or unparseable text. The price-change, limit and status
 * checks and the KlineQuote and Category conversions are all computed from those fields.
 */
package com.zenvora.http.bean

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zenvora.base.utils.round

open class Quote: Category() {
    @SerializedName("LP")
    var latestPx: String? = null //最新价

    @SerializedName("NI")
    var netInflow: String? = null //净流入资金

    @SerializedName("NMI")
    var mainInflowFund: String? = null //主力流入资金

    /**
     * No SerializedName, so Gson matches it by field name; apply fills it with the previous
     * latestPx.
     */
    var lastPx: String? = null //上次成交价

    @SerializedName("O")
    var openPx: String? = null //开盘价

    @SerializedName("H")
    var highPx: String? = null //最高价

    @SerializedName("L")
    var lowPx: String? = null //最低价

    @SerializedName("PC")
    var prevClosePx: String? = null //前收盘

    @SerializedName("V")
    var avgPx: String? = null //均价

    @SerializedName("VL")
    var tradeVolume: String? = null //成交量

    @SerializedName("VA")
    var tradeAmount: String? = null //成交额

    @SerializedName("TP")
    var suspension: String? = null //停牌

    @SerializedName("DS")
    var delist: String? = null //退市

    @SerializedName("ULP")
    var upLimitPrice: String? = null //涨停价格

    @SerializedName("DLP")
    var downLimitPrice: String? = null //跌停价格

    @SerializedName("RG")
    var redGreen: String? = null //涨跌趋势

    @SerializedName("LD")
    var largeOrder: String? = null //大单

    @SerializedName("MD")
    var middleOrder: String? = null //中单

    /**
     * Readable from outside the class but writable only inside it, as apply does.
     */
    @SerializedName("SD")
    var smallOrder: String? = null //小单
        private set

    /**
     * BK, CC and RI have no SerializedName and are never touched by apply.
     */
    var BK: String? = null

    var CC: String? = null

    /**
     * Not merged by apply; isStock reads it.
     */
    @SerializedName("ST")
    var securityType: String? = null //证券类型

    var RI: String? = null

    @SerializedName("DT")
    var dateTime: String? = null //时间戳

    @SerializedName("AT")
    var openTime: String? = null

    //超大单
    @SerializedName("XLD")
    var superOrder: String? = null

    // 最近一次应用到本对象的行情
    private var patchQuote: Quote = this

    /**
     * Returns this until the first successful apply, then the last Quote that apply accepted.
     */
    open fun getPatchQuote(): Quote {
        return patchQuote
    }

    /**
     * Gson writes the annotated fields under their short keys, such as "LP".
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }

    /**
     * Returns false for null or an older update and true once merged; equal timestamps still
     * merge. Fields absent from the update keep their values, and securityType, openTime, BK, CC
     * and RI are never copied.
     */
    open fun apply(quote: Quote?): Boolean {
        if (quote == null) return false

        // lastModified falls back to 0, so an update with no dateTime is rejected once this quote
        // has one; for example, incoming 0 < stored 1000 returns false. This check runs before the
        // id check, so a stale quote with another id returns false instead of throwing.
        if (quote.lastModified() < lastModified()) {
            return false
        }

        if (id != quote.id) {
            throw IllegalStateException("StockCode not equal, expect: $id ,actual: ${quote.id}")
        }

        quote.dateTime?.let {
            dateTime = it
        }
        // lastPx shifts only on a real change: stored "10.5" with incoming "10.6" gives lastPx
        // "10.5"; a repeated "10.6" leaves it unchanged.
        quote.latestPx?.let {
            if (!TextUtils.equals(latestPx, it)) {
                lastPx = latestPx
                latestPx =
                    quote.latestPx
            }
        }
        quote.openPx?.let {
            openPx = it
        }
        quote.highPx?.let {
            highPx = it
        }
        quote.lowPx?.let {
            lowPx = it
        }
        quote.prevClosePx?.let {
            prevClosePx = it
        }
        quote.avgPx?.let {
            avgPx = it
        }
        quote.tradeVolume?.let {
            tradeVolume = it
        }
        quote.tradeAmount?.let {
            tradeAmount = it
        }
        quote.suspension?.let {
            suspension = it
        }
        quote.delist?.let {
            delist = it
        }
        quote.upLimitPrice?.let {
            upLimitPrice = it
        }
        quote.downLimitPrice?.let {
            downLimitPrice = it
        }
        quote.redGreen?.let {
            redGreen = it
        }
        quote.netInflow?.let {
            netInflow = it
        }
        quote.mainInflowFund?.let {
            mainInflowFund = it
        }
        quote.smallOrder?.let {
            smallOrder = it
        }
        quote.middleOrder?.let {
            middleOrder = it
        }
        quote.superOrder?.let {
            superOrder = it
        }
        quote.largeOrder?.let {
            largeOrder = it
        }
        // Keeps a reference to the incoming object itself.
        patchQuote = quote
        return true
    }
    /**
     * Each *Val getter parses its string, and null or a NumberFormatException yields 0.
     */
    fun getOpenTimeVal():Int{
        return kotlin.runCatching { openTime?.toInt()?:0}.getOrDefault(0)
    }
    fun getNetInflowVal():Float{
        return kotlin.runCatching { netInflow?.toFloat()?:0f}.getOrDefault(0f)
    }
    fun getMainInflowFundVal():Float{
        return kotlin.runCatching { mainInflowFund?.toFloat()?:0f}.getOrDefault(0f)
    }
    fun getLastPxVal():Double{
        return kotlin.runCatching { lastPx?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    /**
     * Returns redGreen unchanged, including null.
     */
    fun getRedGreenVal():String?{
        return kotlin.runCatching { redGreen }.getOrDefault("")
    }
    fun lastModified():Long{
        return kotlin.runCatching { dateTime?.toLong()?:0L}.getOrDefault(0L)
    }
    fun getAvgPxVal():Double{
        return kotlin.runCatching { avgPx?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    fun getTradeVolumeVal():Double{
        return kotlin.runCatching { tradeVolume?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    fun getOpenPxVal():Double{
        return kotlin.runCatching { openPx?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    fun getLowPxVal():Double{
        return kotlin.runCatching { lowPx?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    fun getHighPxVal():Double{
        return kotlin.runCatching { highPx?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    fun getLatestPxVal():Double{
       return kotlin.runCatching { latestPx?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    fun getPrevClosePxVal():Double{
        return kotlin.runCatching { prevClosePx?.toDouble()?:0.0}.getOrDefault(0.0)
    }
    /**
     * Unrounded latest minus previous close; 0 when the previous close is missing, unparseable or
     * zero.
     */
    fun getZdVal():Double{
        if(getPrevClosePxVal() == 0.0){
            return 0.0
        }
       return  getLatestPxVal() - getPrevClosePxVal()
    }
    /**
     * Fixed at 2 for every security.
     */
    fun getDecimalDigits(): Int{
        return 2
    }
   /**
    * Open so subclasses can classify differently.
    */
   open fun isStock():Boolean{
        return securityType == "0"
    }


    /**
     * percent is a fraction, not a percentage: latest 11.00 over previous close 10.00 gives zd 1.0
     * and percent 0.1.
     */
    fun toKlineQuote(): KlineQuote {
        val quote = KlineQuote(
            tradeAmount, latestPx, "", dateTime, prevClosePx,
            avgPx, tradeVolume, highPx, lowPx, openPx,
            "", "", "", "", "", "", ""
        )

        quote.zd = getZd().toFloat()
        quote.percent =  (getZd() / getPrevClosePxVal()).toFloat()

        return quote
    }
    /**
     * Same difference as getZdVal, passed through round with getDecimalDigits digits.
     */
    fun getZd():Double{
        return if(getPrevClosePxVal()!=0.0) {
                getLatestPxVal()
                    .minus(getPrevClosePxVal())
                    .round(getDecimalDigits())
                    .toDouble()
        } else 0.0
    }

    /**
     * Only the exact string "1" counts; null or any other value is false.
     */
    fun isSuspension():Boolean{
        return suspension?.let {
            "1" == it
        }?: false
    }
    fun isDelist():Boolean{
        return delist?.let {
            "1" == it
        }?: false
    }
    /**
     * Compares strings, not numbers: "10.5" against "10.50" is false, and a null on either side is
     * false.
     */
    fun isRiseLimit():Boolean{
       return latestPx?.let { latestPx->
              upLimitPrice?.let { upLimitPrice->
                  if(latestPx ==upLimitPrice) true else false
              }
       }?:false
    }

    fun isFallLimit():Boolean{
        return latestPx?.let { latestPx->
            downLimitPrice?.let { downLimitPrice->
                if(latestPx == downLimitPrice) true else false
            }
        }?:false
    }

    /**
     * Builds a fresh Category with only the identity fields; id is written to both id and i.
     */
    fun getCategory():Category{
        val category = Category()
        category.id = id
        category.i = id
        category.stockID = stockID
        category.market = market
        category.stockName = stockName
        category.n = n
        return category
    }

    /**
     * Fails whenever no latest price has arrived.
     */
    fun isValid(): Boolean {
        return this.id != null && latestPx != null
    }


    /**
     * The inner return leaves the function directly; null or unparseable text gives 0f.
     */
    fun getSuperOrderVal(): Float {
        return superOrder?.run {
            return this.toFloatOrNull() ?: 0f
        } ?: 0f
    }

    fun getLargeOrderVal(): Float {
        return largeOrder?.run {
            return this.toFloatOrNull() ?: 0f
        } ?: 0f
    }

    fun getMiddleOrderVal(): Float {
        return middleOrder?.run {
            return this.toFloatOrNull() ?: 0f
        } ?: 0f
    }
}
