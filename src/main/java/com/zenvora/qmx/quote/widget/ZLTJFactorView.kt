/*
 * A ConstraintLayout that shows a category title, two tabs whose labels come from
 * StockParamsService.zltjTabParams keyed by XML attributes, and two checkboxes that cancel each
 * other out (star factor and top-ten holders). Clicking a tab restyles both buttons, moves
 * selectFactor to that tab's key, shows or hides the checkbox groups, and then passes selectFactor
 * to the listener. getSelectFactor builds the final key from the checkboxes and selectFactor.
 * showLastSelectFactor restores an earlier key. reset returns to the left tab, and disable greys
 * everything out and clears the selection.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.hideElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.ktx.view.showElseHide
import com.zenvora.base.utils.dp
import com.zenvora.common.service.StockParamsService
import com.zenvora.design.ColorService
import com.zenvora.qmx.quote.R

/**
 * 类目显示，类下面的公募/私募tab切换
 *
 */
class ZLTJFactorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Set to true on any change of cb, unchecking included. Only reset and disable clear it, and
     * getSelectFactor needs both this flag and the checked state.
     */
    private var hasCheck = false    // 纳入基金净值星级因子
    /**
     * Set to true on any change of cb_top10, whether it was checked or unchecked.
     */
    private var top10HasCheck = false   // 只看十大基金股东
    /**
     * Built on first use. It gives the selected tab its rounded shape in ColorService.profitColor.
     */
    private val redBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.dp)
            .setShapeSolidColor(ColorService.profitColor)
    }
    private val grayBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.dp)
            .setShapeSolidColor(Color.parseColor("#F5F5F5"))
    }

    /**
     * Starts as a no-op, so tab clicks before setOnCheckListener only restyle the view.
     */
    private var listener: (String?) -> Unit = {}

    private val gray by lazy {
        context.getColors(R.color.gray)
    }

    /**
     * These hold the attribute keys, or an empty string when an attribute is absent. An empty
     * factorStar hides group_star, and an empty rightContent hides the right button.
     */
    private var leftContent: String = ""
    private var rightContent: String = ""
    private var factorStar: String = ""

    /**
     * This becomes null only after disable.
     */
    private var selectFactor: String? = null

    init {
        // The layout must be inflated before any findViewById call below.
        inflate(context, R.layout.view_zltj_factor, this)
        context.obtainStyledAttributes(attrs, R.styleable.ZLTJFactorView).apply {
            // 类目
            findViewById<TextView>(R.id.tv_category).text = getString(R.styleable.ZLTJFactorView_zltj_title)
            factorStar = getString(R.styleable.ZLTJFactorView_zltj_factor_star) ?: ""
            findViewById<TextView>(R.id.tv_factor).text = factorStar
            findViewById<Group>(R.id.group_star).goneElseShow { factorStar.isEmpty() }
            leftContent = getString(R.styleable.ZLTJFactorView_zltj_left) ?: ""
            // The button label is the map entry for the key, not the key itself.
            findViewById<ShapeButton>(R.id.btn_left).text = StockParamsService.zltjTabParams[leftContent]
            rightContent = getString(R.styleable.ZLTJFactorView_zltj_right) ?: ""
            findViewById<ShapeButton>(R.id.btn_right).text = StockParamsService.zltjTabParams[rightContent]
            findViewById<ShapeButton>(R.id.btn_right).hideElseShow { rightContent.isEmpty() }
            val isFund = getBoolean(R.styleable.ZLTJFactorView_zltj_isfund, false)
            // For example, leftContent "publicFundStatus" makes this true and shows group_top10,
            // while a private key leaves the group gone.
            val isLongFund = leftContent == "publicFundStatus" || leftContent == "starPublicFundStatus" ||
                    leftContent == "top10PublicFundStatus"  // 只有公募增仓，才显示“只看十大基金股东”
            findViewById<Group>(R.id.group_top10).showElseGone { isLongFund }
            // The selection starts on the left key, but the button styles are not applied here.
            selectFactor = leftContent
            findViewById<ShapeButton>(R.id.btn_left).setOnClickListener {
                onLeftCheck()
                listener.invoke(selectFactor)
            }
            findViewById<ShapeButton>(R.id.btn_right).setOnClickListener {
                // isFund comes from the XML attribute and decides whether the star group stays
                // visible on the right tab.
                onRightCheck(isFund)
                listener.invoke(selectFactor)
            }
            // 纳入基金净值星级因子
            findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Checking one box unchecks the other, which in turn fires that box's listener
                    // and sets its flag.
                    findViewById<CheckBox>(R.id.cb_top10).isChecked = false
                }
                hasCheck = true
            }
            // 只看十大基金股东
            findViewById<CheckBox>(R.id.cb_top10).setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    findViewById<CheckBox>(R.id.cb).isChecked = false
                }
                top10HasCheck = true
            }
            // Recycle only after every attribute has been read.
            recycle()
        }
    }

    // 选中左侧tab
    private fun onLeftCheck() {
        // The same visibility rules as in init are reapplied, and the factor label is restored
        // because onRightCheck overwrites it.
        selectFactor = leftContent
        findViewById<CheckBox>(R.id.cb).isClickable = true  // 如果之前禁用了
        findViewById<CheckBox>(R.id.cb_top10).isClickable = true    // 十大基金股东也需要打开
        val isPublicLongFund = leftContent == "publicFundStatus" || leftContent == "starPublicFundStatus" ||
                leftContent == "top10PublicFundStatus"  // 只针对公募、公募净值星级、前十基金股东单项排名模块才显示
        findViewById<Group>(R.id.group_top10).showElseGone { isPublicLongFund }
        findViewById<Group>(R.id.group_star).goneElseShow { factorStar.isEmpty() }
        findViewById<TextView>(R.id.tv_factor).text = factorStar
        findViewById<ShapeButton>(R.id.btn_left).checked(true)
        findViewById<ShapeButton>(R.id.btn_right).checked(false)
    }

    // 选中右侧tab
    private fun onRightCheck(isFund: Boolean) {
        selectFactor = rightContent
        findViewById<CheckBox>(R.id.cb).isClickable = true  // 如果之前禁用了
        // When isFund is false, the star box is cleared, so getSelectFactor cannot map the right
        // key through zltjStarParams. A fund keeps its box state.
        if (!isFund) {
            findViewById<CheckBox>(R.id.cb).isChecked = false
        }
        findViewById<Group>(R.id.group_star).showElseHide { isFund }
        // Clearing this keeps getSelectFactor from returning the top-ten key while the right tab
        // is selected.
        findViewById<CheckBox>(R.id.cb_top10).isChecked = false
        findViewById<Group>(R.id.group_top10).gone()  // 右边没有“只看十大基金股东”
        findViewById<TextView>(R.id.tv_factor).text = "只看明星私募"
        findViewById<ShapeButton>(R.id.btn_right).checked(true)
        findViewById<ShapeButton>(R.id.btn_left).checked(false)
    }

    fun showLastSelectFactor(factor: String) {
        // The substring test is case-sensitive, so "starPrivateFundStatus" counts as a star key
        // and "privateFundStatus" does not.
        val isStar = factor.contains("star")
        val isPrivate = factor == "privateFundStatus" || factor == "starPrivateFundStatus"
        // The box is set before the tab switch, so onRightCheck(false) can clear it again.
        findViewById<CheckBox>(R.id.cb).isChecked = isStar
        val factorName = StockParamsService.zltjTabParams[factor]
        // Labels are compared rather than keys, so any key whose label matches the left tab's
        // label selects the left tab. The listener is not invoked here.
        if (factorName == StockParamsService.zltjTabParams[leftContent]) {
            onLeftCheck()
        } else if (factorName == StockParamsService.zltjTabParams[rightContent]) {
            onRightCheck(isPrivate)
        } else {
            // A key that matches neither tab greys the whole view out.
            disable()
        }
    }

    /**
     * Applies the red or gray shape and a matching text color to a tab button.
     */
    private fun TextView.checked(isCheck: Boolean) {
        if (isCheck) {
            redBuild.into(this)
            setTextColor(Color.WHITE)
        } else {
            grayBuild.into(this)
            setTextColor(gray)
        }
    }

    fun setOnCheckListener(listener: (String?) -> Unit) {
        this.listener = listener
    }

    // 返回选中的是哪个因子
    fun getSelectFactor(): String? {
        // For example, with the star box checked on the left key "publicFundStatus", this returns
        // zltjStarParams["publicFundStatus"].
        return if (findViewById<CheckBox>(R.id.cb).isChecked && hasCheck) { // 是否有选择星级
            StockParamsService.zltjStarParams[selectFactor]
        } else if (findViewById<CheckBox>(R.id.cb_top10).isChecked && top10HasCheck) {
            "top10PublicFundStatus"
        } else {
            // This is the plain tab key, or null after disable.
            selectFactor
        }
    }

    /*
    * 复原状态
    * */
    fun reset() {
        // The styles are applied directly instead of through checked(), so the text colors are set
        // separately below.
        redBuild.into(findViewById(R.id.btn_left))
        grayBuild.into(findViewById(R.id.btn_right))
        hasCheck = false
        findViewById<CheckBox>(R.id.cb).isChecked = false
        findViewById<CheckBox>(R.id.cb).isClickable = true
        findViewById<CheckBox>(R.id.cb_top10).isChecked = false
        findViewById<CheckBox>(R.id.cb_top10).isClickable = true
        findViewById<TextView>(R.id.tv_factor).text = factorStar
        val isPublicLongFund = leftContent == "publicFundStatus" || leftContent == "starPublicFundStatus" ||
                leftContent == "top10PublicFundStatus"  // 只针对公募、公募净值星级、前十基金股东单项排名模块才显示
        findViewById<Group>(R.id.group_top10).showElseGone { isPublicLongFund }
        findViewById<Group>(R.id.group_star).goneElseShow { factorStar.isEmpty() }
        findViewById<ShapeButton>(R.id.btn_left).setTextColor(Color.WHITE)
        findViewById<ShapeButton>(R.id.btn_right).setTextColor(gray)
        // The left key is selected again without invoking the listener.
        selectFactor = leftContent
    }

    /**
     * 置灰
     */
    fun disable() {
        grayBuild.into(findViewById(R.id.btn_right))
        grayBuild.into(findViewById(R.id.btn_left))
        // With both boxes unchecked below, getSelectFactor returns null.
        selectFactor = null
        findViewById<CheckBox>(R.id.cb).isChecked = false
        // A non-clickable box ignores taps until onLeftCheck, onRightCheck or reset makes it
        // clickable again.
        findViewById<CheckBox>(R.id.cb).isClickable = false
        findViewById<CheckBox>(R.id.cb_top10).isChecked = false
        findViewById<CheckBox>(R.id.cb_top10).isClickable = false
        hasCheck = false
        findViewById<Group>(R.id.group_star).gone()
        findViewById<Group>(R.id.group_top10).gone()
        findViewById<ShapeButton>(R.id.btn_right).setTextColor(gray)
        findViewById<ShapeButton>(R.id.btn_left).setTextColor(gray)
    }
}
