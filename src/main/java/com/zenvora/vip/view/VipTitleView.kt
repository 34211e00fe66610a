/*
 * Builds a header whose title text, colors, top-rounded gradient background and visible actions
 * depend on the integer VIP type passed to setVipType. Taps on the update text and on the
 * live-online row go to a single OnItemClickListener as indexes 0 and 1. setLivingStatus switches
 * the live indicator between the red and gray dot drawables based on a state string. The colors
 * and gradient builders are created lazily on first use and reused across later calls.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.helper.ShapeBuilder
import com.allen.library.helper.ShapeGradientAngle
import com.allen.library.shape.ShapeConstraintLayout
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.R

class VipTitleView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set by setOnItemClickListener; until then, both click handlers do nothing.
     */
    private var listener: OnItemClickListener?= null
    private val red by lazy { Color.parseColor("#FFC9AA") }
    private val yellow by lazy { Color.parseColor("#E9C587") }
    /**
     * Both builders round only the top two corners by 7 and draw a right-to-left gradient. They
     * differ only in their colors.
     */
    private val yellowBuild by lazy {
        ShapeBuilder()
            .setShapeCornersTopLeftRadius(7f)
            .setShapeCornersTopRightRadius(7f)
            .setShapeGradientStartColor(Color.parseColor("#3B362E"))
            .setShapeGradientEndColor(Color.parseColor("#474136"))
            .setShapeGradientAngle(ShapeGradientAngle.RIGHT_LEFT)
    }
    private val redBuild by lazy {
        ShapeBuilder()
            .setShapeCornersTopLeftRadius(7f)
            .setShapeCornersTopRightRadius(7f)
            .setShapeGradientStartColor(Color.parseColor("#2C2219"))
            .setShapeGradientEndColor(Color.parseColor("#2C241F"))
            .setShapeGradientAngle(ShapeGradientAngle.RIGHT_LEFT)
    }
    init {
        View.inflate(context, R.layout.view_vip_title,this)
        // Index 0 means the update text and index 1 means the live-online row, and the listener
        // must follow this mapping.
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            listener?.click(0)
        }
        findViewById<LinearLayout>(R.id.ll_live_online).setOnClickListener {
            listener?.click(1)
        }
    }
    /**
     * Captured right after inflation, before any setVipType call, so types 0 and 1 can restore the
     * layout's own typeface after type 3 set bold. It must stay below init because initializers
     * run in order, and tv_title only exists once inflate has run.
     */
    private val titleTypeface: Typeface? = findViewById<TextView>(R.id.tv_title).typeface
    fun setVipType(vipType:Int){
        // The live row is visible only for type 0.
        findViewById<LinearLayout>(R.id.ll_live_online).showElseGone {
            vipType == 0
        }
        // For example, type 0 with isOpenPrivate30 false shows the update text, while type 1
        // always hides it. Type 3 can pass this check, but its branch below hides the text again.
        findViewById<TextView>(R.id.tv_update).showElseGone {
            ((vipType != 1) && (!UserService.get().isOpenPrivate30()))
        }
        // Types 0 and 3 share the yellow color and builder, and type 1 uses red. Any other value,
        // including 2, keeps the text and colors from the previous call, though the visibility set
        // above still changes.
        when (vipType){
            0 -> {
                findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.five_star)
                findViewById<TextView>(R.id.tv_title).setTextColor(yellow)
                findViewById<ImageView>(R.id.iv_icon).setColorFilter(yellow)
                findViewById<ShapeConstraintLayout>(R.id.ll_content).setShapeBuilder(yellowBuild)
                findViewById<TextView>(R.id.tv_title).setTypeface(titleTypeface)
            }
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.private_30)
                findViewById<TextView>(R.id.tv_title).setTextColor(red)
                findViewById<ImageView>(R.id.iv_icon).setColorFilter(red)
                findViewById<ShapeConstraintLayout>(R.id.ll_content).setShapeBuilder(redBuild)
                findViewById<TextView>(R.id.tv_title).setTypeface(titleTypeface)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.dig_gold_vip)
                findViewById<TextView>(R.id.tv_title).setTextColor(yellow)
                findViewById<ImageView>(R.id.iv_icon).setColorFilter(yellow)
                findViewById<ShapeConstraintLayout>(R.id.ll_content).setShapeBuilder(yellowBuild)
                // Bold is set only in this branch; types 0 and 1 restore the original typeface.
                findViewById<TextView>(R.id.tv_title).setTypeface(Typeface.DEFAULT_BOLD)
                // Overrides the visibility set above, so type 3 never shows the update text.
                findViewById<TextView>(R.id.tv_update).gone()
            }
            else -> {

            }
        }
    }
    fun setLivingStatus(liveState:String?){
        // Only the exact string "open" shows the red dot. Null or any other value, including a
        // different letter case, shows gray.
        findViewById<ImageView>(R.id.iv_live_online).setImageResource(if (liveState == "open") R.drawable.shape_red_dot else R.drawable.shape_gray_dot)
    }
    fun setOnItemClickListener(listener: OnItemClickListener){
        this.listener = listener
    }
}
