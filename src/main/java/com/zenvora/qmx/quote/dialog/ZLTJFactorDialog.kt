/*
 * Shows a bottom-anchored dialog where the user picks factor conditions for one of two types,
 * either one "special" option or per-row choices from the ZLTJFactorView children of ll_content.
 * onCreate sets text and row visibility by type, restores the earlier choice from lastSelectFactor
 * and wires the listeners. Choosing special disables the rows. Checking a row turns special off.
 * Save gathers the choices into factors, stores them with Hawk under a per-type key, then
 * dismisses. dismiss passes a non-empty factors list to the registered callback. isSelectSpecial
 * and factors are the state these steps share.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.forEach
import androidx.core.view.forEachIndexed
import com.allen.library.helper.ShapeBuilder
import com.orhanobut.hawk.Hawk
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getDp
import com.zenvora.common.service.StockParamsService
import com.zenvora.design.ColorService
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.fragment.PERFIX_ZLTJ_FIVE
import com.zenvora.qmx.quote.fragment.PERFIX_ZLTJ_THREE
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_FIVE
import com.zenvora.qmx.quote.fragment.ZLTJ_TYPE_THREE
import com.zenvora.qmx.quote.widget.ZLTJFactorView
import kotlinx.android.synthetic.main.dialog_zltj_factor.*

class ZLTJFactorDialog(
    context: Context,
    private val type: Int,
    private val lastSelectFactor: ArrayList<String>
) : BaseDialog(context) {
    // Set by restoring a special entry or by tapping ll_special, cleared by checking any row; save
    // and restore both read it.
    private var isSelectSpecial = false
    // Filled only by save and emptied by save or the public showLastCheckFactor, so it keeps the
    // last saved list across later closes of the same instance.
    private val factors by lazy { ArrayList<String>() }
    private var listener = fun(_: ArrayList<String>) {}

    private val redBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.getDp())
            .setShapeSolidColor(ColorService.profitColor)
    }

    private val grayBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(4.getDp())
            .setShapeSolidColor(Color.parseColor("#F5F5F5"))
    }

    override fun getLayoutId() = R.layout.dialog_zltj_factor
    override fun setWindowParams() {
        window?.run {
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            window?.attributes = lp
        }
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A type other than these two leaves the layout text as is, while the lines below treat
        // every non-FIVE type as THREE.
        when (type) {
            ZLTJ_TYPE_THREE -> {
                tv_title.text = "选择三倍镜条件"
                tv_special.text = "特色三倍"
                zltj_gg.gone()
                zltj_other.gone()
            }
            ZLTJ_TYPE_FIVE -> {
                tv_title.text = "选择五倍镜条件"
                tv_special.text = "特色五倍"
                zltj_gg.show()
                zltj_other.show()
            }
        }
        val special = if (type == ZLTJ_TYPE_FIVE) "zlxc" else "jugz"
        lastSelectFactor.forEach {
            if (it == special)
                isSelectSpecial = true
        }

        val prefix = if (type == ZLTJ_TYPE_FIVE) PERFIX_ZLTJ_FIVE else PERFIX_ZLTJ_THREE
        ll_special.check(special, isSelectSpecial)
        // i is the child's position among all children of ll_content, not only factor rows; only
        // visible rows are restored and get a listener.
        ll_content.forEachIndexed { i, v ->
            if (v is ZLTJFactorView) {
                if (v.visibility == View.VISIBLE) {
                    showLastCheckFactor(i, v)
                    // Other rows are reset only if special was on when this row was checked, and
                    // the flag is then cleared, so the reset happens once per switch away from
                    // special.
                    v.setOnCheckListener {
                        ll_special.check(special, false)
                        ll_content.forEachIndexed { j, child ->
                            if (i != j && child is ZLTJFactorView) {
                                if (isSelectSpecial)
                                    child.reset()
                            }
                        }
                        isSelectSpecial = false
                    }
                }
            }
        }
        // Disables every factor row, hidden ones included, before repainting the special block as
        // checked.
        ll_special.setOnClickListener {
            isSelectSpecial = true
            ll_content.forEach { if (it is ZLTJFactorView) it.disable() }
            ll_special.check(special, isSelectSpecial)
        }

        iv_close.setOnClickListener {
            dismiss()
        }
        // With special on, the first visible row adds the special key in place of its own choice,
        // and each later visible row adds its getSelectFactor() result if that is non-null.
        btn_save.setOnClickListener {
            factors.clear()
            ll_content.forEach { v ->
                if (v is ZLTJFactorView) {
                    if (v.visibility == View.VISIBLE) {
                        if (isSelectSpecial && !factors.contains(special)) {
                            factors.add(special)
                        } else {
                            val factor = v.getSelectFactor()
                            if (factor != null) {
                                factors.add(factor)
                            }
                        }
                    }
                }
            }
            // The same list object is then handed to the listener by dismiss.
            Hawk.put(prefix, factors)
            dismiss()
        }
    }

    // Only sets isSelectSpecial to true when the special key is found and never clears it, so an
    // earlier special choice stays.
    fun showLastCheckFactor() {
        factors.clear()
        val special = if (type == ZLTJ_TYPE_FIVE) "zlxc" else "jugz"
        lastSelectFactor.forEach {
            if (it == special)
                isSelectSpecial = true
        }
        ll_special.check(special, isSelectSpecial)
        ll_content.forEachIndexed { i, v ->
            if (v is ZLTJFactorView) {
                if (v.visibility == View.VISIBLE) {
                    showLastCheckFactor(i, v)
                }
            }
        }
    }

    // FIVE maps row index to lastSelectFactor[index]. THREE skips the first and last children and
    // maps the others to index - 1. For example, child 2 gets entry 1. getOrNull leaves a row
    // untouched when the list is too short.
    private fun showLastCheckFactor(index: Int, view: ZLTJFactorView) {
        if (isSelectSpecial)
            view.disable()
        else {
            if (type == ZLTJ_TYPE_FIVE) {
                lastSelectFactor.getOrNull(index)?.let { view.showLastSelectFactor(it) }
            } else {
                if (
                    index == 0
                    ||
                    index == ll_content.childCount - 1
                ) {

                } else lastSelectFactor.getOrNull(index - 1)?.let { view.showLastSelectFactor(it) }
            }
        }
    }

    // Checked gives white texts on the red shape, and unchecked gives ds_nature and gray texts on
    // the gray shape. The label comes from zltjTabParams keyed by the special key.
    private fun LinearLayout.check(special: String, isCheck: Boolean) {
        val des = if (type == ZLTJ_TYPE_FIVE)
            context.getString(R.string.zltj_des_5)
        else
            context.getString(R.string.zltj_des_3)
        val color = if (isCheck)
            Color.WHITE
        else
            context.getColors(R.color.ds_nature)
        val colorDes = if (!isCheck)
            context.getColors(R.color.gray)
        else
            Color.WHITE
        tv_special_factor.text = StockParamsService.zltjTabParams[special]
        tv_special_factor.setTextColor(color)
        tv_special_des.text = des
        tv_special_des.setTextColor(colorDes)
        (if (isCheck) redBuild else grayBuild).into(this)
    }

    // super.dismiss runs first. With factors empty, as after closing before any save, the callback
    // is not called.
    override fun dismiss() {
        super.dismiss()
        if (factors.isEmpty())
            return
        listener.invoke(factors)
    }

    // Replaces the single stored callback; it does not add one.
    fun setOnDismissListener(listener: (ArrayList<String>) -> Unit) {
        this.listener = listener
    }
}
