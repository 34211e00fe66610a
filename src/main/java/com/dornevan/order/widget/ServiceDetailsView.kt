package com.dornevan.order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.widget.LinearLayoutCompat
import com.dornevan.order.R
import com.dornevan.order.databinding.OrderViewServiceDetailsBinding
import com.dornevan.order.webservice.ProductAttachBean
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

/**
 * 模块描述：商品详情
 **/
class ServiceDetailsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attributeSet, defStyle) {

    private val binding: OrderViewServiceDetailsBinding =
        OrderViewServiceDetailsBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Becomes true once item views have been added for mProductList; a new list resets it, so its
     * items are built in place of the old ones.
     */
    private var mAddProductList = false
    /**
     * Kept so that toggling the expanded state can re-run setProductList with the last list.
     */
    private var mProductList: List<ProductAttachBean.ServiceName>? = null
    /**
     * Starts expanded, so a list set before any click is shown at once.
     */
    private var mExpanded = true


    init {
        setBackgroundResource(R.drawable.bg_sh_fffafafa_12)
        orientation = VERTICAL

        binding.serviceDetailsNameRoot.setOnClickListener {
            setExpanded(!mExpanded)
        }
        // mExpanded is already true here, so this returns at once and the icon stays as the layout
        // defines it.
        setExpanded(mExpanded)
    }


    fun setExpanded(expanded: Boolean) {
        // Repeating the current state does nothing, including the list refresh.
        if (expanded == mExpanded) return
        mExpanded = expanded
        if (expanded) {
            binding.icon.setImageResource(R.drawable.order_ic_service_details_up)
        } else {
            binding.icon.setImageResource(R.drawable.order_ic_service_details_down)
        }
        mProductList?.let {
            setProductList(it)
        }
    }


    /**
     * 设置名称
     * @param serviceName CharSequence
     */
    fun setServiceName(serviceName: CharSequence) {
        binding.serviceDetailsName.text = serviceName
    }

    /**
     * 设置名称，支持自定义字体
     * @param serviceName CharSequence
     * @param typeface Typeface
     */
    fun setServiceName(serviceName: CharSequence, typeface: Typeface) {
        binding.serviceDetailsName.apply {
            this.typeface = typeface
            this.text = serviceName
        }
    }

    /**
     * 设置名称，支持自定义字体、颜色
     * @param serviceName CharSequence
     * @param typeface Typeface
     * @param textColor Int
     */
    fun setServiceName(serviceName: CharSequence, typeface: Typeface, @ColorInt textColor: Int) {
        binding.serviceDetailsName.apply {
            this.typeface = typeface
            this.setTextColor(textColor)
            this.text = serviceName
        }
    }


    /**
     * 设置商品列表
     * @param list List<ProductAttachBean.ServiceName>
     */
    fun setProductList(list: List<ProductAttachBean.ServiceName>) {
        if (list != mProductList) {
            // A new list drops the item views built for the old one.
            for (i in childCount - 1 downTo 0) {
                if (getChildAt(i) is ServiceDetailsItemView) removeViewAt(i)
            }
            mAddProductList = false
        }
        // Stored even while collapsed; the first expand then builds the items from it.
        mProductList = list
        if (mExpanded) {
            // Only the first call made while expanded for a list creates its item views. Later
            // calls with the same list only show the existing items.
            if (!mAddProductList) {
                mAddProductList = true
                val topMargin = 4.getDp().toInt()
                val bottomMargin = 12.getDp().toInt()
                // For an empty list this is -1, so no item is added, but mAddProductList is still
                // set.
                val itemBottomIndex = (list.size - 1)
                list.forEachIndexed { index, serviceName ->
                    val item = ServiceDetailsItemView(context)
                    item.setProductName(serviceName.serviceName ?: "--")
                    item.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // Side margins reuse the 12dp value. For 3 items the bottom margins are 4,
                        // 4 and 12dp.
                        leftMargin = bottomMargin
                        rightMargin = bottomMargin
                        this.bottomMargin = if (index == itemBottomIndex) bottomMargin else topMargin
                    }
                    this@ServiceDetailsView.addView(item)
                }
            } else {
                // Only item rows are shown or hidden; the header from the binding is skipped by
                // the type check.
                for (i in 0 until childCount) {
                    val view = this.getChildAt(i)
                    if (view is ServiceDetailsItemView) {
                        view.setVisible()
                    }
                }
            }
        } else {
            if (mAddProductList) {
                for (i in 0 until childCount) {
                    val view = this.getChildAt(i)
                    if (view is ServiceDetailsItemView) {
                        view.setGone()
                    }
                }
            }
        }
    }
}
