/*
 * Shows six plate entries as tiles whose labels and sizes come from each entry's change
 * percentage. setData pads the list to six, then setTextClickAndContent fills the tv_plate1 to
 * tv_plate6 texts and click handlers, and setWeight sizes the containers. setMinWeight turns each
 * share into a layout weight with a floor, and hides tiles whose share is zero.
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
import kotlinx.android.synthetic.main.view_plate_weak.view.*

class PlateWeakView @JvmOverloads constructor(private val mContext : Context,
                                               attrs : AttributeSet? = null,
                                               defStyleAttr : Int = 0
                                               ) : LinearLayout(mContext,attrs,defStyleAttr) {
    init {
        inflate(mContext, R.layout.view_plate_weak,this)
    }

    // Adds the padding entries to the caller's own list. Only the first six entries are ever
    // shown.
    fun setData(data: ArrayList<PlateStrongAndWeak>) {
        // Pad with empty entries so all six plate slots can be filled
        if (data.size < 6){
            for (i in 0 until 6 - data.size){
                data.add(PlateStrongAndWeak())
            }
        }
        setTextClickAndContent(data)
        setWeight(data)
    }

    private fun setTextClickAndContent(data: MutableList<PlateStrongAndWeak>) {
        for (index in 0 until 6){
            // Looks up each view by its id name, so the layout must define tv_plate1 to tv_plate6.
            val ll = findViewById<TextView>(resources.getIdentifier("tv_plate${index + 1}", "id", mContext.packageName))
            val tagetData = data[index]

            ll.text = tagetData.themeName + '\n' + getZdf(tagetData.chgPct?:0.0)

            ll.setOnClickListener {
                toBKActivity(data[index])
            }
        }
    }

    // Only entries with a nonzero, non-null change navigate, so padding entries do nothing when
    // tapped.
    private fun toBKActivity(data : PlateStrongAndWeak){
        if (data.chgPct != 0.0 && data.chgPct != null){
            val bkCode = if (data.themeId?.contains("BK") == true) data.themeId else "BK.${data.themeId}"
            if (!bkCode.isNullOrEmpty()){
                gotoQuoteDetail(bkCode, data.themeName?:"")
            }
        }
    }

    private fun setWeight(data: MutableList<PlateStrongAndWeak>) {
        // Negates the changes so that falling plates give positive weights. For example, if all
        // six changes are -1, each value is 1 and root is 6.
        val chgPct1 = -(data[0].chgPct?.toFloat() ?: 0f)
        val chgPct2 = -(data[1].chgPct?.toFloat() ?: 0f)
        val chgPct3 = -(data[2].chgPct?.toFloat() ?: 0f)
        val chgPct4 = -(data[3].chgPct?.toFloat() ?: 0f)
        val chgPct5 = -(data[4].chgPct?.toFloat() ?: 0f)
        val chgPct6 = -(data[5].chgPct?.toFloat() ?: 0f)

        val root = chgPct1 + chgPct2 + chgPct3 + chgPct4 + chgPct5 + chgPct6

        // Outer weights are shares of the total with a 0.15 floor. With all six at 1, ll1 gets
        // 2/6, about 0.33.
        ll1.layoutParams = setMinWeight(ll1, ll1.layoutParams as LayoutParams, chgPct1 + chgPct2, root,0.15f)
        ll_plate3.layoutParams = setMinWeight(ll_plate3, ll_plate3.layoutParams as LayoutParams, chgPct3, root,0.15f)
        ll2.layoutParams = setMinWeight(ll2, ll2.layoutParams as LayoutParams, chgPct4 + chgPct5, root,0.15f)
        ll_plate6.layoutParams = setMinWeight(ll_plate6, ll_plate6.layoutParams as LayoutParams, chgPct6, root,0.15f)

        // Inner weights split a pair by its own sum with a 0.35 floor. With both values at 1, each
        // gets 0.5.
        ll_plate1.layoutParams = setMinWeight(ll_plate1, ll_plate1.layoutParams as LayoutParams, chgPct1, chgPct1 + chgPct2,0.35f)
        ll_plate2.layoutParams = setMinWeight(ll_plate2, ll_plate2.layoutParams as LayoutParams, chgPct2, chgPct1 + chgPct2,0.35f)
        ll_plate4.layoutParams = setMinWeight(ll_plate4, ll_plate4.layoutParams as LayoutParams, chgPct4, chgPct4 + chgPct5,0.35f)
        ll_plate5.layoutParams = setMinWeight(ll_plate5, ll_plate5.layoutParams as LayoutParams, chgPct5, chgPct4 + chgPct5,0.35f)
    }

    private fun setMinWeight(
        child: View,
        layoutParams: LayoutParams,
        childWeight: Float,
        parentWeight: Float,
        minWeight : Float
    ) : LayoutParams {
        val targetWeight = childWeight / parentWeight
        // A share below the floor is raised to it, so 0.1 becomes 0.15. An exact zero is kept. If
        // both weights are 0, the result is NaN, which fails both tests and gets the floor.
        layoutParams.weight = if (targetWeight > minWeight || targetWeight == 0f) {
            targetWeight
        } else {
            minWeight
        }

        // Only an exact zero hides the child. Any other share makes it visible again when new data
        // is set.
        if (targetWeight == 0f){
            child.gone()
        } else {
            child.visibility = View.VISIBLE
        }


        return layoutParams
    }

}
