/*
 * Fills a class header with the logged-in user's avatar, greeting, service expiry and level badge,
 * and sends taps to the "/me/product" route through ARouter. The layout is inflated once at
 * construction, and setInfo reads User.currentUser on every call. Nothing happens when no user is
 * logged in. When userLevel_2 is null, only the avatar, the greeting and the click handlers are
 * set. Otherwise levelKey picks which tip-banner variant is shown, styled with tipsColorBuild,
 * while versionColorBuild paints the level badge.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeFrameLayout
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.http.bean.User
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.isLogin
import de.hdodenhof.circleimageview.CircleImageView

class ClassTopView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_class_top, this)
    }

    /**
     * Views are looked up by id on each call, and the method only writes values and visibility. It
     * never clears anything, so whatever a view showed before stays unless a branch below
     * overwrites it.
     */
    fun setInfo() {
        val user = User.currentUser

        if (User.isLogin()) {
            // The avatar is loaded only when avatarUrl is non-null. Otherwise the image left from
            // the layout or an earlier call remains.
            user?.avatarUrl?.let { findViewById<CircleImageView>(R.id.iv_head).setImageUrl(it) }
            // The string template renders a null nickname as the literal text "null".
            findViewById<TextView>(R.id.tv_name).text = "Hi,${user?.nickname}"

            val level = User.currentUser?.userLevel_2
            // The upgrade button and the renew tip below open the same route. Only the renew tip
            // adds isReNew = true, so the product page can tell the two entry points apart.
            findViewById<ShapeButton>(R.id.shape_upgrade).setOnClickListener {
                ARouter.getInstance().build("/me/product").navigation()
            }

            findViewById<TextView>(R.id.tv_tips2).setOnClickListener {
                ARouter.getInstance().build("/me/product").withBoolean("isReNew", true)
                    .navigation()
            }

            // Inside apply, timestamp, levelName and levelKey are members of the level object.
            // This whole block is skipped when userLevel_2 is null.
            level?.apply {
                findViewById<TextView>(R.id.tv_valid_time).text =
                    "服务有效期至:" + FormatUtil.getYearMonthDayTime(timestamp ?: 0L)
                findViewById<ShapeButton>(R.id.shape_version).text = levelName
                findViewById<ShapeButton>(R.id.shape_version).setTextColor(Color.parseColor("#FFFFFF"))
                // The badge fill comes from the level's style string, parsed as a color by
                // versionColorBuild. It is read again from User.currentUser instead of from level.
                versionColorBuild(User.currentUser?.userLevel_2?.style).into(findViewById(R.id.shape_version))

                // Tip banner look depends on the membership level
                when (levelKey) {
                    "exclusive" -> {
                        // Only this level switches the banner to the renew tip: the upgrade icon
                        // and text are hidden and the renew icon and text are shown. The other
                        // branches leave those four views as they are.
                        tipsColorBuild("#3F3F3F", "#222222")
                            .into(findViewById(R.id.sfl_tips))
                        findViewById<TextView>(R.id.tv_valid_time).setTextColor(Color.parseColor("#F4E1B3"))

                        findViewById<ShapeFrameLayout>(R.id.sfl_tips).show()
                        findViewById<ShapeButton>(R.id.shape_upgrade).gone()
                        findViewById<ImageView>(R.id.iv_tips1).gone()
                        findViewById<TextView>(R.id.tv_tips1).gone()

                        findViewById<ImageView>(R.id.iv_tips2).show()
                        findViewById<TextView>(R.id.tv_tips2).show()
                    }
                    "standard" -> {
                        // Standard and profession differ only in their gradient, text color and
                        // upgrade icon. Both show the banner and hide the upgrade button.
                        tipsColorBuild("#F4E1B3", "#DBB47A")
                            .into(findViewById(R.id.sfl_tips))
                        findViewById<TextView>(R.id.tv_valid_time).setTextColor(Color.parseColor("#7D551D"))
                        findViewById<TextView>(R.id.tv_tips1).setTextColor(Color.parseColor("#7D551D"))
                        findViewById<ImageView>(R.id.iv_tips1).setImageResource(R.drawable.ic_upgrade1)

                        findViewById<ShapeFrameLayout>(R.id.sfl_tips).show()
                        findViewById<ShapeButton>(R.id.shape_upgrade).gone()
                    }
                    "profession" -> {
                        tipsColorBuild("#E4CEC2", "#D2A187")
                            .into(findViewById(R.id.sfl_tips))
                        findViewById<TextView>(R.id.tv_valid_time).setTextColor(Color.parseColor("#6F382C"))
                        findViewById<TextView>(R.id.tv_tips1).setTextColor(Color.parseColor("#6F382C"))
                        findViewById<ImageView>(R.id.iv_tips1).setImageResource(R.drawable.ic_upgrade2)
                        findViewById<ShapeFrameLayout>(R.id.sfl_tips).show()
                        findViewById<ShapeButton>(R.id.shape_upgrade).gone()
                    }

                    "experience" -> {
                        // The experience level hides the banner and shows the upgrade button
                        // instead. A levelKey matching no branch changes no visibility.
                        findViewById<ShapeFrameLayout>(R.id.sfl_tips).gone()
                        findViewById<ShapeButton>(R.id.shape_upgrade).show()
                    }
                }
            }
        }
    }

    /**
     * Builds a solid fill with a large corner radius, which rounds the ends of a short badge
     * fully. The style string must be a color that Color.parseColor accepts.
     */
    private fun versionColorBuild(color: String?): ShapeBuilder {
        return ShapeBuilder().setShapeSolidColor(Color.parseColor(color))
            .setShapeCornersRadius(99f)
    }

    /**
     * Builds a gradient from startColor to endColor. Only the top corners are rounded, with radius
     * 20, so the banner's bottom edge stays square.
     */
    private fun tipsColorBuild(startColor: String, endColor: String): ShapeBuilder {
        return ShapeBuilder().setShapeGradientStartColor(Color.parseColor(startColor))
            .setShapeGradientEndColor(Color.parseColor(endColor))
            .setShapeCornersTopLeftRadius(20f)
            .setShapeCornersTopRightRadius(20f)
    }

}
