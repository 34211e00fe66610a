/*
 * Stock quote whose fields Gson fills from short JSON keys, including a list of five buy and sell
 * levels. The apply method merges a partial update into this quote. The base class's apply runs
 * first, and if it returns false nothing more is merged. After that, each field that is non-null
 * in the update overwrites the current value, and null fields keep what is already here.
 */
package com.zenvora.http.bean

import com.google.gson.annotations.SerializedName

class GGQuote(

    @SerializedName("NS")
    var newShare: String?,

    @SerializedName("SY")
    var shsy: String?,

    //换手率
    @SerializedName("TR")
    var hsl: String?,

    //5日涨速
    @SerializedName("CP5")
    var fiveZs: String?,

    //委比
    @SerializedName("DR")
    var wb: String?,

    //静态市盈率
    @SerializedName("SPE")
    var syls: String?,

    //动态市盈率
    @SerializedName("FPE")
    var syld: String?,

    //TTM市盈率
    @SerializedName("TPE")
    var sylt: String?,

    //市净率
    @SerializedName("PB")
    var sjl: String?,

    //总股本
    @SerializedName("ZG")
    var zgb: String?,

    //总市值
    @SerializedName("MV")
    var zsz: String?,

    //流通股本
    @SerializedName("LG")
    var ltgb: String?,

    //流通市值
    @SerializedName("NMV")
    var ltsz: String?,

    //净资产
    @SerializedName("JC")
    var jzc: String?,

    //买卖五档
    @SerializedName("Level")
    var levels: List<Level>?,

    @SerializedName("NMIP")
    var mainInflowFundPro: String? = null
):Quote(){

    /**
     * Starts at 0.0, and apply never changes it, so a merge keeps the current value.
     */
    var fiveAvgVol = 0.0

    /**
     * Parses the main inflow text as a number. For example, "12.5" gives 12.5, while text that is
     * not a number, or a null value, gives 0.0.
     */
    fun getMainInflowFundProVal(): Double {
        return try {
            mainInflowFundPro!!.toDouble()
        } catch (throwable: Throwable) {
            // The catch handles both the NumberFormatException from bad text and the
            // NullPointerException that the !! throws on null.
            0.0
        }
    }

    /**
     * Always true, which marks this Quote subclass as a stock.
     */
    override fun isStock(): Boolean {
        return true
    }

    /**
     * Narrows the base result to GGQuote; if the base returns another subtype, the cast throws
     * ClassCastException.
     */
    override fun getPatchQuote(): GGQuote {
        return super.getPatchQuote() as GGQuote
    }

    override fun apply(quote : Quote?):Boolean{
        // The base class merges the shared quote fields first.
        if (!super.apply(quote)) return false
        // Smart-casts the update so the lines below can read GGQuote fields; an update of another
        // subtype throws here.
        quote as GGQuote
        // Inside each apply block, this is the incoming value.
        quote.newShare?.apply {
            newShare = this
        }
        quote.shsy?.apply {
            shsy = this
        }
        quote.zgb?.apply {
            zgb = this
        }
        quote.ltgb?.apply {
            ltgb = this
        }
        quote.jzc?.apply {
            jzc = this
        }
        quote.hsl?.apply {
            hsl = this
        }
        quote.fiveZs?.apply {
            fiveZs = this
        }
        quote.wb?.apply {
            wb = this
        }
        quote.syls?.apply {
            syls = this
        }
        quote.syld?.apply {
            syld = this
        }
        quote.sylt?.apply {
            sylt = this
        }
        quote.sjl?.apply {
            sjl = this
        }
        quote.zsz?.apply {
            zsz = this
        }
        quote.ltsz?.apply {
            ltsz = this
        }
        quote.mainInflowFundPro?.apply {
            mainInflowFundPro = this
        }
        // The order book is merged entry by entry instead of being replaced, so a partial update
        // changes only the sides it carries.
        quote.levels?.let {
            for (i in 0..it.lastIndex) {
                val level = it[i]
                // bidLevel is a 1-based position: level 1 writes into levels[0]. Incoming entries
                // without a bidLevel are skipped.
                level.bidLevel?.let {index->

                    levels!![index.toInt() - 1].run {
                        level.askPx?.let { askPx = it }
                        level.askVolume?.let { askVolume = it }
                        level.bidPx?.let { bidPx = it }
                        level.bidVolume?.let { bidVolume = it }
                    }
                }
            }
        }
        // Returning true tells the caller that the update was merged.
        return true
    }
}
