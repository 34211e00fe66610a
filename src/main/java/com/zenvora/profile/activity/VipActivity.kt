/*
 * Shows the membership levels fetched from the server as a row of selectable level views and sets
 * up one action button from the chosen level and the signed-in user's own level. On create it
 * registers for EventBus events, wires the views, then requests the level list. The response fills
 * the row, selects the last level and runs onUserLevelChanged, which loads that level's marketing
 * page and sets the button's text, enabled state and isOpen flag. isOpen decides whether a tap
 * sends an apply request or opens the purchase route, and signed-out users are sent to login
 * first.
 */
package com.zenvora.profile.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.allen.library.helper.ShapeGradientAngle
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.toYuan
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.QmxVipLevel
import com.zenvora.http.bean.User
import com.zenvora.jsbridge.X5WebView
import com.zenvora.profile.R
import com.zenvora.profile.widget.UserLevelView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.qmx.user.isLogin

import kotlinx.android.synthetic.main.activity_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipActivity : BaseActivity() {

    private val lineColor by lazy { Color.parseColor("#EEEEEE") }

    private val disableColor by lazy {
        Color.parseColor("#F5AEB0")
    }

    /**
     * Not a colour but a gradient shape builder, which openVip applies to the button with into();
     * disableBtnOpen uses a flat colour instead.
     */
    private val enableColor by lazy {
        ShapeBuilder()
            .setShapeGradientStartColor(Color.parseColor("#FDA43B"))
            .setShapeGradientCenterColor(Color.parseColor("#FD5E30"))
            .setShapeGradientEndColor(Color.parseColor("#FF263A"))
            .setShapeGradientAngle(ShapeGradientAngle.RIGHT_LEFT)
    }

    // 当前用户等级
    private val level get() = UserService.get().user?.userLevel_2

    // 等级排行
    private val levelRank by lazy { arrayListOf<Int>() }

    // 当前选择等级
    private var currentSelectLevel: QmxVipLevel? = null

    /**
     * Wraps fl_content so the level request can switch it between error and success states; it is
     * null until initView registers it.
     */
    private var loadService: LoadService<*>? = null

    /**
     * True when a tap on btn_open should send an apply request rather than open the purchase
     * route; onUserLevelChanged sets it true and only setProductPrice clears it.
     */
    private var isOpen: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        EventBus.getDefault().register(this)
        initView()
        loadData()
    }

    private fun initView() {
        // 检查登录状态
        showUIbyUser()

        loadService = LoadSir.getDefault().register(fl_content)
        title_view.setOnBackClickListener {
            finish()
        }
        btn_open.setOnClickListener {
            if (!User.isLogin) {
                ARouter.getInstance().build("/user/login").navigation()
            } else {
                if (isOpen) {
                    sendApply()
                } else {
                    // A missing selection or product id is passed as an empty string.
                    ARouter.getInstance().build("/me/purchase")
                        .withString("productId", currentSelectLevel?.productId?.toString() ?: "")
                        .navigation()
                }
            }
        }
    }

    // 按登录状态显示用户信息
    private fun showUIbyUser() {

        val user = User.getCurrentUser()
        if (User.isLogin) {
            tv_nickname.text = "账号：${user?.nickname}"
            // A signed-in user without a level shows "/" in place of the level name.
            tv_level.text = "当前等级：${if (level == null) "/" else level?.levelName}"
            tv_level.show()
        } else {
            tv_nickname.text = "账号：未注册"
            tv_level.gone()
        }
    }

    private fun loadData() {
        // The order in onNext matters: initUserLevel must fill levelRank and pick
        // currentSelectLevel before onUserLevelChanged reads them. On error the content area shows
        // the error state and the row stays empty.
        RetrofitManager.model.getUserLevel()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    loadService?.showError()
                },
                onNext = {
                    loadService?.showSuccess()
                    initUserLevel(it.info.list)
                    onUserLevelChanged()
                }
            )
    }

    private fun sendApply() {
        // Sends the selected product id, or an empty string when nothing is selected; the result's
        // info goes to the apply screen as a serializable extra, and an error only shows a toast.
        RetrofitManager.model.sendApplyVip(currentSelectLevel?.productId?.toString() ?: "")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    showLongToast("申请失败，请稍后再试！")
                },
                onNext = {
                    ARouter.getInstance().build("/me/vip-apply")
                        .withSerializable("vipApply", it.info)
                        .navigation()
                }
            )
    }

    // 添加用户等级
    private fun initUserLevel(data: ArrayList<QmxVipLevel>) {

        // Separators share the screen width left after reserving 106dp per level; e.g. a 1080px
        // screen at 3px per dp with three levels gives (1080 - 318*3) / 2 = 63px, below minWidth's
        // 102px, so each separator is drawn 102px wide.
        val height = ConvertUtils.dp2px(2f)
        val minWidth = ConvertUtils.dp2px(34f)
        // 只有一个等级时没有间隔线
        val lineWidth = if (data.size > 1)
            (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(106f) * data.size) / (data.size - 1)
        else 0

        // levelRank keeps product ids in server order so onUserLevelChanged can tell whether the
        // selection is the first level.
        levelRank.clear()

        data.forEachIndexed { index, level ->
            levelRank.add(level.productId)

            val levelView = UserLevelView(this)
            levelView.setData(level)
            if (index == data.size - 1) {
                // 默认选中最后一个等级
                currentSelectLevel = level
                levelView.check()
            }
            ll_content.addView(levelView)
            // Each listener captures its own index and level; on tap it walks every child, treats
            // the child at index*2 as the tapped one and resets every other UserLevelView, while
            // the type check skips separators.
            levelView.setOnItemClick {
                ll_content.let {
                    val count = it.childCount
                    if (count > 0) {
                        for (i in 0 until count) {
                            val view = it.getChildAt(i)
                            if (view is UserLevelView) {
                                val oldView = ll_content.getChildAt(i) as UserLevelView
                                // 等级视图与间隔线交替排列，所以下标为 index * 2
                                if (i == index * 2) {
                                    currentSelectLevel = level
                                    onUserLevelChanged()
                                } else {
                                    oldView.reset()
                                }
                            }
                        }
                    }
                }
            }

            // No separator follows the last level, so ll_content holds n level views and n-1
            // separators.
            if (index != data.size - 1) {
                // 套餐间隔线视图
                val view = View(this)
                view.setBackgroundColor(lineColor)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The width is never below minWidth, even when the level views leave little room.
                params.width = if (lineWidth > minWidth) lineWidth else minWidth
                params.height = height
                ll_content.addView(view, params)
            }
        }
    }

    private fun onUserLevelChanged() {
        // A missing selection maps to id 0, which indexOf finds only if a level has that id.
        val productId = currentSelectLevel?.productId ?: 0

        // The web view follows the selection on every change, including the initial default.
        web.loadUrl(currentSelectLevel?.marketingUrl)
        isOpen = true
        // The user's own level decides the state: exclusive always disables, standard disables
        // only when standard itself is selected, and profession leaves only exclusive open; any
        // other or no level shows the price for the first ranked level and uses openVip for the
        // rest.
        when (level?.levelKey) {
            "exclusive" -> {
                btn_open.text = getString(R.string.has_open_exclusive)
                disableBtnOpen()
            }
            "standard" -> {
                if (currentSelectLevel?.levelKey == "standard") {
                    btn_open.text = getString(R.string.has_open_standard)
                    disableBtnOpen()
                } else {
                    openVip()
                }
            }
            "profession" -> {
                if (currentSelectLevel?.levelKey == "exclusive") {
                    openVip()
                } else {
                    btn_open.text = getString(R.string.has_open_profession)
                    disableBtnOpen()
                }
            }
            else -> {
                // indexOf returns -1 for an id not in the list, which also takes the openVip path.
                when (levelRank.indexOf(productId)) {
                    0 -> {
                        setProductPrice()
                    }
                    else -> {
                        openVip()
                    }
                }
            }
        }
    }

    private fun setProductPrice() {
        // Falls back to default_value when there is no selection or price; the unit is appended
        // after the slash as given.
        val price =
            currentSelectLevel?.realPrice?.toYuan(2)?.toPlainString() ?: getString(R.string.default_value)
        btn_open.text = "${price.toString()}元/${currentSelectLevel?.effectiveUnit}"
        btn_open.isEnabled = true
        // Makes the next tap open the purchase route instead of sending an apply request.
        isOpen = false
    }

    // 禁用购买按钮
    private fun disableBtnOpen() {
        // While disabled, the isOpen value left by onUserLevelChanged has no effect.
        btn_open.isEnabled = false
        btn_open.setBackgroundColor(disableColor)
    }

    // 开通高级会员
    private fun openVip() {
        val list = currentSelectLevel?.paymentMethodList
        // Any of these three payment methods means the level is bought directly, so the price is
        // shown and a tap opens purchase; otherwise isOpen stays true, so a tap sends an apply
        // request, and the button gets the gradient.
        if (list?.contains("wechat") == true ||
            list?.contains("alipay") == true ||
            list?.contains("apple_pay") == true
        ) {
            setProductPrice()
        } else {
            btn_open.text = getString(R.string.i_open)
            btn_open.isEnabled = true
            enableColor.into(btn_open)
        }
    }

    // 登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Only the account header is refreshed; the level row and button state are not recomputed.
        showUIbyUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the web view after the base class's teardown.
        web.destroy()
    }
}
