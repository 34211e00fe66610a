/*
 * Selectable row for one VIP level. setData supplies the level and its name, and shows the tag
 * only when that level's key matches the current user's level key. check() paints the row with the
 * level's style color or a fallback, shows a tinted arrow and switches the icon, while reset()
 * returns the row to white with the arrow gone. A tap calls check() and then the listener, and
 * nothing here calls reset(), so clearing the highlight is left to the caller.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allen.library.helper.ShapeBuilder
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseHide
import com.zenvora.http.bean.QmxVipLevel
import com.zenvora.http.bean.User
import com.zenvora.profile.R
import com.zenvora.qmx.user.currentUser

class UserLevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var userLevel: QmxVipLevel? = null
    /**
     * Defaults to a no-op, so a tap before setOnItemClick only applies check().
     */
    private var listener: (() -> Unit) = {}
    private val radius by lazy { ConvertUtils.dp2px(4F).toFloat() }
    private val unCheckDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_vip_normal) }
    private val checkDrawable by lazy { ContextCompat.getDrawable(context, R.drawable.ic_vip_checked) }

    /**
     * Built once on first use, so the solid color comes from the level set at the first check().
     * Color.parseColor throws IllegalArgumentException if style is not a valid color string.
     */
    private val checked by lazy {
        ShapeBuilder()
            .setShapeSolidColor(Color.parseColor(userLevel?.style ?: "#F7B500"))
            .setShapeCornersRadius(radius)
    }
    private val unChecked by lazy {
        ShapeBuilder()
            .setShapeSolidColor(Color.WHITE)
            .setShapeCornersRadius(radius)
    }
    init {
        View.inflate(context, R.layout.view_user_level,this)

        findViewById<View>(R.id.fl_content).setOnClickListener {
            check()
            listener()
        }
    }

    fun check(){
        checked.into(findViewById<View>(R.id.fl_content))
        findViewById<ImageView>(R.id.iv_arrow).show()
        // Unlike the lazy background, the tint reads the current userLevel on every call.
        findViewById<ImageView>(R.id.iv_arrow).setColorFilter(Color.parseColor(userLevel?.style ?: "#F7B500"))
        findViewById<TextView>(R.id.tv_level).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_level).setCompoundDrawablesWithIntrinsicBounds(checkDrawable,null,null,null)
    }
    fun reset(){
        unChecked.into(findViewById<View>(R.id.fl_content))
        findViewById<ImageView>(R.id.iv_arrow).gone()
        findViewById<TextView>(R.id.tv_level).setTextColor(ContextCompat.getColor(context,R.color.ds_title))
        findViewById<TextView>(R.id.tv_level).setCompoundDrawablesWithIntrinsicBounds(unCheckDrawable,null,null,null)
    }

    fun setOnItemClick(listener: () -> Unit) {
        this.listener = listener
    }
    fun setData(userLevel: QmxVipLevel){
        this.userLevel = userLevel
        findViewById<TextView>(R.id.tv_level).text = userLevel.levelName
        // Tag is shown only on the level the current user holds
        findViewById<TextView>(R.id.tv_tag).showElseHide { User.currentUser?.userLevel_2?.levelKey  == userLevel.levelKey}
    }


}
