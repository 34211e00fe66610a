/*
 * Renders an upgrade prompt whose title, service text, icon and button style are picked by a
 * user-type string, and passes taps on the upgrade button to a stored listener. The layout is
 * inflated once in init. After that, showViewByUserType overwrites the same child views for each
 * recognised type. The button handler reads the listener field at tap time, so setOnClickListener
 * can be called before or after styling.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R

class StockSpecialServiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Null until setOnClickListener is called, so taps on the button before then do nothing.
     */
    private var listener: OnItemClickListener? = null

    /**
     * Corner radius in pixels for the button gradient, computed once on first use; 12dp at a
     * density of 2.0 gives 24px.
     */
    private val radius by lazy {
        ConvertUtils.dp2px(12f).toFloat()
    }

    init {
        inflate(context, R.layout.view_stock_special_service, this)
        // The listener is read on each tap, so one set later still receives clicks; it is called
        // with no arguments.
        findViewById<ShapeButton>(R.id.btn_upgrade).setOnClickListener {
            listener?.click()
        }
    }

    /**
     * 根据不同的用户类型，切换标题、服务说明和升级按钮的样式
     */
    fun showViewByUserType(userType: String?) {
        // Each branch sets all five styled properties, so switching types fully replaces the
        // previous look; null or any other string matches no branch and leaves the views
        // unchanged.
        when (userType) {

            "experience" -> {
                findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.upgrade_stock_service1)
                findViewById<TextView>(R.id.tv_services).text = resources.getString(R.string.stock_service1)
                findViewById<TextView>(R.id.tv_services).setTextColor(Color.parseColor("#9AA7B6"))
                findViewById<ImageView>(R.id.iv_upgrade).setImageResource(R.drawable.ic_upgrade_gray)
                findViewById<ShapeButton>(R.id.btn_upgrade).setTextColor(Color.parseColor("#2B323E"))
                // Builds a rounded gradient background from the two colours and applies it to the
                // upgrade button.
                ShapeBuilder()
                    .setShapeGradientStartColor( Color.parseColor("#E9E9E9") )
                    .setShapeGradientEndColor( Color.parseColor("#95A2B2") )
                    .setShapeCornersRadius(radius)
                    .into(findViewById<ShapeButton>(R.id.btn_upgrade))
            }
            "standard" -> {
                findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.upgrade_stock_service2)
                findViewById<TextView>(R.id.tv_services).text = resources.getString(R.string.stock_service2)
                findViewById<TextView>(R.id.tv_services).setTextColor(Color.parseColor("#DBB67C"))
                findViewById<ImageView>(R.id.iv_upgrade).setImageResource(R.drawable.ic_upgrade_yellow)
                findViewById<ShapeButton>(R.id.btn_upgrade).setTextColor(Color.parseColor("#7D551D"))
                ShapeBuilder()
                    .setShapeGradientStartColor( Color.parseColor("#F3DFB1") )
                    .setShapeGradientEndColor( Color.parseColor("#DBB57B") )
                    .setShapeCornersRadius(radius)
                    .into(findViewById<ShapeButton>(R.id.btn_upgrade))
            }
            "profession" -> {
                findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.upgrade_stock_service3)
                findViewById<TextView>(R.id.tv_services).text = resources.getString(R.string.stock_service3)
                findViewById<TextView>(R.id.tv_services).setTextColor(Color.parseColor("#D3A48A"))
                findViewById<ImageView>(R.id.iv_upgrade).setImageResource(R.drawable.ic_upgrade_gold)
                findViewById<ShapeButton>(R.id.btn_upgrade).setTextColor(Color.parseColor("#6F382C"))
                ShapeBuilder()
                    .setShapeGradientStartColor( Color.parseColor("#E3CABD") )
                    .setShapeGradientEndColor( Color.parseColor("#D3A389") )
                    .setShapeCornersRadius(radius)
                    .into(findViewById<ShapeButton>(R.id.btn_upgrade))
            }
        }
    }

    /**
     * This overload takes an OnItemClickListener, not a View.OnClickListener, so it adds no click
     * handler to the whole view; it only stores the listener used by the upgrade button.
     */
    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
