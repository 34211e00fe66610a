/*
 * Turns a boolean, or the sign of a number, into one of three colors: profit, loss or neutral.
 * Each color is read from resources once on first use and then reused. The Boolean and lambda
 * overloads choose only between profit and loss. The Int, Float and Double overloads return
 * neutral for zero.
 */
package com.zenvora.design

import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

object ColorService {

    /**
     * Resolved once, on first read, through Utils.getApp(); later resource changes are not
     * picked up.
     */
    private val dsProfit by lazy { ContextCompat.getColor(Utils.getApp(), R.color.ds_profit) }

    private val dsLoss by lazy { ContextCompat.getColor(Utils.getApp(), R.color.ds_loss) }

    private val dsNature by lazy { ContextCompat.getColor(Utils.getApp(), R.color.ds_nature) }

    /**
     * Unlike the other three colors it reads grayDark, and no overload here returns it.
     */
    private val dsGray by lazy { ContextCompat.getColor(Utils.getApp(), R.color.grayDark) }

    val profitColor get() = dsProfit
    val lossColor get() = dsLoss
    val natureColor get() = dsNature
    val gray get() = dsGray

    fun getProfitOrLossColor(buyLong: Boolean): Int {
        return if (buyLong) {
            profitColor
        } else {
            lossColor
        }
    }

    fun getProfitOrLossColor(block: () -> Boolean): Int {
        return if (block()) {
            profitColor
        } else {
            lossColor
        }
    }

    /**
     * For example -0.5 gives lossColor and 0.0 gives natureColor; NaN fails both tests and also
     * gets natureColor.
     */
    fun getProfitOrLossColor(value: Double): Int {
        return when {
            value > 0 -> profitColor
            value < 0 -> lossColor
            else -> natureColor
        }
    }

    fun getProfitOrLossColor(value: Int): Int {
        return when {
            value > 0 -> profitColor
            value < 0 -> lossColor
            else -> natureColor
        }
    }

    fun getProfitOrLossColor(value: Float): Int {
        return when {
            value > 0 -> profitColor
            value < 0 -> lossColor
            else -> natureColor
        }
    }

}
