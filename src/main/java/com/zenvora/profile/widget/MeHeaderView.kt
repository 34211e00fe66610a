/*
 * Builds the profile screen header inside a MeActivity by inflating its layout once and wiring
 * each tap target to a route. The avatar, arrow, nickname and service-time text all open the user
 * page. The risk button, purchase record, activity and message entries each open their own page,
 * and a tap navigates only when checkAndBury on the tapped view returns true. setUserInfo runs at
 * the end of init and can be called again later to switch between the logged-in and guest looks,
 * while setAdContent and adGone show or hide the ad image regardless of login state.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.dornevan.order.OrderRouterImpl
import com.zenvora.base.bean.Ad
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setHeader
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.common.checkAndBury
import com.zenvora.http.bean.User
import com.zenvora.http.bean.UserLevel
import com.zenvora.profile.R
import com.zenvora.profile.activity.MeActivity
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.isLogin

/**
 * 个人中心头部
 */
class MeHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var level: UserLevel? = null

    /**
     * The cast requires the view to be created with a MeActivity context; any other context throws
     * ClassCastException during construction, before the layout is inflated.
     */
    val activity: MeActivity = context as MeActivity
    /**
     * Resolved once at construction from the activity and reused by setUserInfo as the logged-in
     * service-time color.
     */
    private val blue: Int = ContextCompat.getColor(activity, R.color.blue)

    init {
        View.inflate(context, R.layout.item_me_header, this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity.finish()
        }
        findViewById<ImageFilterView>(R.id.iv_head).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/user").navigation()
            }
        }
        findViewById<ImageView>(R.id.iv_arrow).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/user").navigation()
            }
        }
        findViewById<TextView>(R.id.tv_nickname).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/user").navigation()
            }
        }
        findViewById<TextView>(R.id.tv_service_time).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/user").navigation()
            }
        }

        findViewById<ShapeButton>(R.id.tv_risk).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/risk").navigation()
            }
        }

        findViewById<TextView>(R.id.tv_buy_record).setOnClickListener {
            if (it.checkAndBury()) {
                // The purchase record opens through OrderRouterImpl with this view's context, not
                // through an ARouter path.
                OrderRouterImpl.toOrderRecordActivity(context)
            }
        }
        findViewById<TextView>(R.id.tv_activity).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/activity").navigation()
            }
        }
        findViewById<TextView>(R.id.tv_info_center).setOnClickListener {
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/me/message").navigation()
            }
        }
        // Called last so that every view is inflated and has its listener before the first state
        // is drawn.
        setUserInfo()

    }

    fun setUserInfo() {
        // Both branches set the same four views (nickname, avatar, service time, arrow), so
        // repeated calls fully overwrite the previous state in either direction.
        if (User.isLogin) {
            loadData()
            findViewById<TextView>(R.id.tv_nickname).text = User.currentUser?.nickname
            findViewById<ImageFilterView>(R.id.iv_head).setHeader(User.currentUser?.avatarUrl)
            findViewById<TextView>(R.id.tv_service_time).text = ""
            findViewById<TextView>(R.id.tv_service_time).setTextColor(blue)
            val showView = findViewById<ImageView>(R.id.iv_arrow)
            showView.show()
        } else {
            val showView = findViewById<ImageView>(R.id.iv_arrow)
            showView.gone()
            findViewById<TextView>(R.id.tv_nickname).text = activity.getString(R.string.login_immediately)
            findViewById<TextView>(R.id.tv_service_time).text = activity.getString(R.string.receive_present)
            // The logged-in branch clears this text and resets its color after a later login.
            findViewById<TextView>(R.id.tv_service_time).setTextColor(Color.parseColor("#F66E48"))
            findViewById<ImageFilterView>(R.id.iv_head).setImageResource(R.drawable.ic_default_header)
            // Clears the cached level so a guest keeps no value from a previous user.
            level = null
        }
    }

    /**
     * A null adInfo still makes the image view visible and passes a null image to setImageUrl;
     * only the click handler checks for a missing url.
     */
    fun setAdContent(adInfo: Ad?) {
        val showView = findViewById<ImageFilterView>(R.id.iv_ad)
        showView.show()
        findViewById<ImageFilterView>(R.id.iv_ad).setImageUrl(adInfo?.img)

        // Each call replaces the listener, and the closure captures this call's adInfo, so taps
        // use the most recent ad. A non-null url is parsed into a Uri and passed to the
        // /app/filter route under the scheme_uri key.
        findViewById<ImageFilterView>(R.id.iv_ad).setOnClickListener {
            val url = adInfo?.url ?: return@setOnClickListener
            ARouter.getInstance()
                .build("/app/filter")
                .withParcelable("scheme_uri", Uri.parse(url))
                .navigation()
        }
    }

    /**
     * Hides iv_ad until a later setAdContent makes it visible again.
     */
    fun adGone() {
        val iv = findViewById<ImageFilterView>(R.id.iv_ad)
        iv.gone()
    }

    /**
     * Returns immediately when the current user is missing or has no risk level, because both
     * cases turn into the empty string.
     */
    private fun loadData() {
        val riskLevel = User.currentUser?.riskLevel ?: ""
        if (riskLevel.isEmpty()) {
            return
        }

    }

}
