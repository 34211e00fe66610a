/*
 * A checkbox-driven filter row: ticking the checkbox enables a numeric input and a dropdown, and
 * unticking greys them out and clears the input. Layout attributes read once in init pick one of
 * two modes. Equal mode lets the dropdown choose the comparison value, and range mode lets it
 * choose the field key. Both write into one shared ZLQLFilterInfo through
 * StockParamsService.zlqlFilterParams. getFilterInfo converts the typed number by suffix unit
 * before returning that object, and setFilterInfo converts a stored value back for display.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.allen.library.helper.ShapeBuilder
import com.blankj.utilcode.util.ScreenUtils
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.round
import com.zenvora.common.service.StockParamsService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ZLQLFilterInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.popup.ZLQLPopupWindow
import kotlinx.android.synthetic.main.view_zlql_fiter.view.*

// default_factor  第二个下拉框的默认值
class ZLQLFilterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    companion object {
        const val OP_STR = "Op"
        /**
         * Holds 100000000, so a fund input of 5 becomes 500000000 in handleDataByType.
         */
        const val ONE_MILLION = 100000000L

        const val SUFFIX_TYPE_PERCENT = 1
        const val SUFFIX_TYPE_FUND = 2
        const val SUFFIX_TYPE_DAY = 3
    }

    // Created on the first dropdown tap with that tap's list, width and checkPosition, then reused
    // by later taps and by cleanBox.
    private var popWindow: ZLQLPopupWindow? = null
    private val gray by lazy { Color.parseColor("#A6A6A6") }
    private val grayArrow by lazy { ContextCompat.getDrawable(context, R.drawable.ic_zlql_arrow_gray) }
    private val blackArrow by lazy { ContextCompat.getDrawable(context, R.drawable.ic_zlql_arrow_black) }
    private val blackArrowUp by lazy { ContextCompat.getDrawable(context, R.drawable.ic_zlql_arrow_black_up) }

    private val redBuild by lazy {
        ShapeBuilder().setShapeCornersRadius(4f).setShapeStrokeWidth(1)
            .setShapeStrokeColor(ColorService.profitColor).setShapeSolidColor(Color.parseColor("#FBDFE0"))
    }
    private val grayBuild by lazy {
        ShapeBuilder().setShapeCornersRadius(4f).setShapeSolidColor(Color.parseColor("#F5F5F5"))
    }
    internal val zlqlFilterInfo by lazy { ZLQLFilterInfo() }
    // Chooses the conversion in handleDataByType and handleFliterDataByType; any value other than
    // percent or fund only rounds.
    private var suffixUnit = SUFFIX_TYPE_DAY
    private var zlqlDefaultFactor = ""
    private val offset by lazy { getDp(4).toInt() }
    // Reused buffer for getLocationOnScreen, so a tap allocates no array.
    private val pos = IntArray(2)
    private val popData by lazy { arrayListOf<String>() }
    // Fixed in init; it decides whether dropdown picks update filterKey/operateKey or
    // operateValue.
    internal var isRange = false
    // Index handed to the popup as its selection; it is -1 when the label is not in popData.
    private var checkPosition = 0

    init {
        inflate(context, R.layout.view_zlql_fiter, this)
        // The typed array is read throughout init and recycled only at the end.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.ZLQLFilterView)
        isRange = typeArray.getBoolean(R.styleable.ZLQLFilterView_zlql_isrange, false)
        val isInt = typeArray.getBoolean(R.styleable.ZLQLFilterView_zlql_isInt, false)
        et_value.inputType = if (!isInt) InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL else
            InputType.TYPE_CLASS_NUMBER
        val category = typeArray.getString(R.styleable.ZLQLFilterView_zlql_category) ?: ""

        suffixUnit = typeArray.getInt(R.styleable.ZLQLFilterView_zlql_suffix_unit, SUFFIX_TYPE_DAY)

        cb.text = category
        tv_suffix.text = typeArray.getString(R.styleable.ZLQLFilterView_zlql_suffix)
        zlqlDefaultFactor = typeArray.getString(R.styleable.ZLQLFilterView_zlql_default_factor) ?: ""

        if (!isRange) {
            val arr = resources.getStringArray(R.array.equal_factor)
            if (category.isNotEmpty()) {
                // Only a non-empty category sets keys; otherwise filterKey and operateKey keep the
                // defaults of ZLQLFilterInfo.
                zlqlFilterInfo.filterKey = StockParamsService.zlqlFilterParams[category] ?: ""
                // The operator key is always the filter key with "Op" appended, for example "pe"
                // gives "peOp".
                zlqlFilterInfo.operateKey = zlqlFilterInfo.filterKey + OP_STR
                zlqlFilterInfo.operateValue = StockParamsService.zlqlFilterParams[zlqlDefaultFactor] ?: ""
            }
            btn_equal.setOnClickListener {
                showPopWindow(btn_equal, arr.toList())
            }
        } else {
            //范围筛选
            val perfix = typeArray.getString(R.styleable.ZLQLFilterView_zlql_perfix)
            tv_perfix.text = perfix
            btn_zlql_select.text = zlqlDefaultFactor

            // In range mode the default factor label names the field, and the prefix label
            // supplies the operate value.
            zlqlFilterInfo.filterKey = StockParamsService.zlqlFilterParams[zlqlDefaultFactor] ?: ""
            zlqlFilterInfo.operateKey = zlqlFilterInfo.filterKey + OP_STR
            zlqlFilterInfo.operateValue = StockParamsService.zlqlFilterParams[perfix] ?: ""


            val popId = typeArray.getResourceId(R.styleable.ZLQLFilterView_zlql_factors, -1)
            val arr = resources.getStringArray(popId)
            // The factors are copied into popData so that setFilterInfo can look up a label's
            // index later.
            arr.forEach(popData::add)
            checkPosition = popData.indexOf(zlqlDefaultFactor)
            btn_zlql_select.setOnClickListener {
                showPopWindow(btn_zlql_select, popData.toList())
            }
        }

        group_factors.showElseGone { isRange }
        btn_equal.goneElseShow { isRange }

        // The checkbox is the single switch for enabled state, colours and background; unchecking
        // also empties the input.
        cb.setOnCheckedChangeListener { _, isChecked ->
            et_value.isEnabled = isChecked
            changeTextState(btn_equal, isChecked)
            changeTextState(btn_zlql_select, isChecked)
            if (isChecked) {
                tv_perfix.setTextColor(ColorService.natureColor)
                tv_suffix.setTextColor(ColorService.natureColor)
                et_value.setTextColor(ColorService.natureColor)
                cb.setTextColor(ColorService.profitColor)
                redBuild.into(cl_content)
            } else {
                tv_perfix.setTextColor(gray)
                tv_suffix.setTextColor(gray)
                et_value.setTextColor(gray)
                et_value.setText("")
                cb.setTextColor(ColorService.natureColor)
                grayBuild.into(cl_content)
            }


        }

        typeArray.recycle()
    }


    private fun changeTextState(view: TextView, isCheck: Boolean) {
        view.isEnabled = isCheck
        view.isClickable = isCheck
        view.setTextColor(if (isCheck) ColorService.natureColor else gray)
        // Swaps the trailing arrow so a disabled dropdown shows the grey one.
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, if (isCheck) blackArrow else grayArrow, null)
    }

    private fun showPopWindow(view: TextView, mList: List<String>) {
        //箭头状态
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, blackArrowUp, null)
        if (popWindow == null) {
            // Widened by offset on each side to line up with the -offset x shift used in
            // showAsDropDown.
            popWindow = ZLQLPopupWindow(view.context, view.width + offset * 2, mList).apply {
                setCheckPosition(checkPosition)
            }
        }
        view.getLocationOnScreen(pos)

        // Show above the anchor when there is too little room below it
        val y = if (ScreenUtils.getScreenHeight() - pos[1] < getDp(160)) -getDp(134).toInt()
        else 0
        popWindow?.showAsDropDown(view, -offset, y)
        // Restores the down arrow set back from the up arrow at the top of this method.
        popWindow?.setOnDismissListener {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, blackArrow, null)
        }
        // checkPosition is not updated here, so cleanBox and a rebuilt popup reuse the earlier
        // index.
        popWindow?.setOnItemClickListener {
            val content = mList[it]
            view.text = content
            if (isRange) {
                zlqlFilterInfo.filterKey = StockParamsService.zlqlFilterParams[content] ?: ""
                zlqlFilterInfo.operateKey = zlqlFilterInfo.filterKey + OP_STR
            } else {
                zlqlFilterInfo.operateValue = StockParamsService.zlqlFilterParams[content] ?: ""
            }
        }
    }

    fun setFilterInfo(filterInfo: ZLQLFilterInfo) {
        // Checking first runs the listener, which enables et_value before its text is set below.
        cb.isChecked = true

        // Stored values go back to display units: a percent value of 0.125 becomes 12.5 before
        // rounding, and fund values are divided by 100000000.
        val dataResult = if (filterInfo.filterValue.isEmpty()) "" else handleFliterDataByType(filterInfo.filterValue)
        if (isRange) {
            zlqlFilterInfo.filterKey = filterInfo.filterKey
            zlqlFilterInfo.operateKey = filterInfo.operateKey
            // The label comes from the map entry for operateKey; if there is no entry, both the
            // index and the button text end up null-derived.
            val rangStr = StockParamsService.zlqlFilterParams[filterInfo.operateKey]
            checkPosition = popData.indexOf(rangStr)
            btn_zlql_select.text = rangStr
        } else {
            zlqlFilterInfo.operateValue = filterInfo.operateValue
            val equal = StockParamsService.zlqlFilterParams[filterInfo.operateValue]
            btn_equal.text = equal
        }

        et_value.setText(dataResult)
    }

    //获取筛选条件
    fun getFilterInfo(): ZLQLFilterInfo? {
        // An unchecked box means the condition is left out entirely.
        if (!cb.isChecked) return null
        et_value.run {
            val inputText = text.toString()
            // Input goes to stored units: a percent of 12.5 becomes 0.125 before round(2), and a
            // fund value must parse as Int before it is multiplied.
            zlqlFilterInfo.filterValue = if (inputText.isEmpty()) "" else handleDataByType(inputText)
        }
        zlqlFilterInfo.tag
        // Returns the same instance held by the view, so later edits to the view change what the
        // caller holds.
        return zlqlFilterInfo
    }


    fun cleanBox() {
        // Unchecking runs the listener, which greys the row and clears the input as well.
        cb.isChecked = false
        et_value.setText("")
        btn_equal.text = zlqlDefaultFactor
        btn_zlql_select.text = zlqlDefaultFactor
        if (popWindow != null) {
            // Reapplies the index last set in init or setFilterInfo to an existing popup; no popup
            // is created here.
            popWindow?.setCheckPosition(checkPosition)
        }
    }

    private fun handleDataByType(value: String): String {
        return when (suffixUnit) {
            SUFFIX_TYPE_PERCENT -> (value.toFloat() / 100).round(2)
            SUFFIX_TYPE_FUND -> (value.toInt() * ONE_MILLION).round(0).toPlainString()
            else -> value.round(0).toPlainString()
        }
    }

    private fun handleFliterDataByType(value: String): String {
        return when (suffixUnit) {
            SUFFIX_TYPE_PERCENT -> (value.toFloat() * 100).round(0)
            SUFFIX_TYPE_FUND -> (value.toFloat() / ONE_MILLION).round(0)
            else -> value.round(0).toPlainString()
        }
    }
}
