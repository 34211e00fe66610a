/*
 * Shows six sector cells, each labelled with the sector name and its formatted change and sized by
 * its share of the combined change. setData pads the list to six entries, then fills the six text
 * views and their click handlers, then sets layout weights; both later steps read entries 0 to 5,
 * so the padding must come first. Tapping a cell opens that sector's quote detail when its change
 * is nonzero.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.ktx.view.gone
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.PlateStrongAndWeak
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.getZdf

/**
 *  热门板块的view，需要板块的名称和涨幅
 */
class PlateStrongView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(mContext, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_plate_strong, this)
    }

    // 人为最多显示6个，如果大于6个，也只显示6个，  数量小于6时需要补足空view
    fun setData(data: ArrayList<PlateStrongAndWeak>) {
        // Pads the caller's list in place with empty entries so indices 0-5 exist; items beyond
        // the sixth are left in the list but never read.
        val lost = (6 - data.size)
        if (data.size < 6) {
            if (lost > 0) {
                for (i in 0 until lost) {
                    data.add(PlateStrongAndWeak())
                }
            }
        }
        setTextClickAndContent(data)
        setWeight(data)

    }

    private fun setTextClickAndContent(data: List<PlateStrongAndWeak>) {
        for (i in 0 until 6) {
            // Text views are looked up by the names tv_plate1 to tv_plate6, so the layout must
            // define all six ids.
            val text = findViewById<TextView>(
                resources.getIdentifier(
                    "tv_plate${i + 1}",
                    "id",
                    mContext.packageName
                )
            )
            text.text = "${data[i].themeName}\n${getZdf(data[i].chgPct ?: 0.0)}"
            text.setOnClickListener {
                toBKActivity(data[i])
            }
        }
    }

    private fun toBKActivity(data: PlateStrongAndWeak) {
        // Cells whose change is null or zero do nothing on tap.
        if (data.chgPct != 0.0 && data.chgPct != null) {
            // An id already containing BK is used as is; otherwise it gets a BK. prefix, e.g. 123
            // becomes BK.123.
            val quoteId = if (data.themeId?.contains("BK") == true) {
                data.themeId
            } else "BK${"."}${data.themeId}"

            if (!quoteId.isNullOrEmpty()) {
                this.gotoQuoteDetail(quoteId, data.themeName ?: "")
            }
        }
    }

    /**
     *  为了样式好看，最高板块文字显示不全无法阅读，所以部分板块宽度会大点
     */
    private fun setWeight(data: List<PlateStrongAndWeak>) {
        val myWeight1 = (data[0].chgPct ?: 0.0).toFloat()
        val myWeight2 = (data[1].chgPct ?: 0.0).toFloat()
        val myWeight3 = (data[2].chgPct ?: 0.0).toFloat()
        val myWeight4 = (data[3].chgPct ?: 0.0).toFloat()
        val myWeight5 = (data[4].chgPct ?: 0.0).toFloat()
        val myWeight6 = (data[5].chgPct ?: 0.0).toFloat()
        // Plates 1-3 and the ll1 group (plates 4-6) are weighted against this total, ll2 (plates
        // 4-5) and plate 6 against the sum of 4-6, and plates 4 and 5 against the sum of 4-5.
        // Example: changes 5, 3, 1, 0.5, 0.3, 0.2 give plate 1 0.5, plate 2 0.3, and plate 3 0.1
        // raised to the 0.15 floor.
        val totalWeight = myWeight1 + myWeight2 + myWeight3 + myWeight4 + myWeight5 + myWeight6
        var pw1 = findViewById<LinearLayout>(R.id.ll_plate1)
        var pl = pw1.layoutParams as LayoutParams
        pw1.layoutParams = setMinWeight(pw1, pl, myWeight1, totalWeight, 0.15f)

        var pw2 = findViewById<LinearLayout>(R.id.ll_plate2)
        var p2 = pw2.layoutParams as LayoutParams
        pw2.layoutParams = setMinWeight(pw2, p2, myWeight2, totalWeight, 0.15f)
        var pw3 = findViewById<LinearLayout>(R.id.ll_plate3)
        var p3 = pw3.layoutParams as LayoutParams
        pw3.layoutParams = setMinWeight(pw3, p3, myWeight3, totalWeight, 0.15f)

        var ll1 = findViewById<LinearLayout>(R.id.ll1)
        var l1 = ll1.layoutParams as LayoutParams
        ll1.layoutParams =
            setMinWeight(ll1, l1, myWeight4 + myWeight5 + myWeight6, totalWeight, 0.35f)

        var ll2 = findViewById<LinearLayout>(R.id.ll2)
        var l2 = ll2.layoutParams as LayoutParams
        ll2.layoutParams =
            setMinWeight(ll2, l2, myWeight4 + myWeight5, myWeight4 + myWeight5 + myWeight6, 0.35f)

        var pw6 = findViewById<LinearLayout>(R.id.ll_plate6)
        var p6 = pw6.layoutParams as LayoutParams
        pw6.layoutParams =
            setMinWeight(pw6, p6, myWeight6, myWeight4 + myWeight5 + myWeight6, 0.38f)

        var pw4 = findViewById<LinearLayout>(R.id.ll_plate4)
        var p4 = pw4.layoutParams as LayoutParams
        pw4.layoutParams = setMinWeight(pw4, p4, myWeight4, myWeight4 + myWeight5, 0.3f)

        var pw5 = findViewById<LinearLayout>(R.id.ll_plate5)
        var p5 = pw5.layoutParams as LayoutParams
        pw5.layoutParams = setMinWeight(pw5, p5, myWeight5, myWeight4 + myWeight5, 0.3f)

    }

    /**
     * Sets the weight to weight/total, but any nonzero share at or below minWeight becomes
     * minWeight so its text stays readable; a share of exactly zero hides the view. A zero total
     * gives NaN, which fails both tests, so minWeight is used. The view is made visible first so a
     * hidden cell reappears once its share is nonzero.
     */
    private fun setMinWeight(
        pw1: View,
        pl: LayoutParams,
        myWeight1: Float,
        totalWeight: Float,
        minWeight: Float
    ): LayoutParams {
        pw1.visibility = View.VISIBLE
        if ((myWeight1 / totalWeight > minWeight) || (myWeight1 / totalWeight == 0.0f)) {
            pl.weight = (myWeight1 / totalWeight)
            if (pl.weight == 0.0f) {
                pw1.gone()
            }
        } else {
            pl.weight = minWeight
        }
        return pl

    }
}
