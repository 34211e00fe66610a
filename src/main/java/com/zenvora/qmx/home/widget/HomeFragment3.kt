/*
 * Builds a home screen that stacks a top ad banner, market index views, a quick access child
 * fragment, a child fragment from MTCSMRouterImpl and a carousel of live courses inside one scroll
 * view. initView wires up the views and child fragments and registers for EventBus. lazyload,
 * pull-to-refresh, login and logout all funnel into loadLoginData, which reloads the network data.
 * Each request is bound to ON_DESTROY and writes its result straight into the views. The flag
 * hasAdBanner is shared by the banner request, the layout switch in refreshBanner and the scroll
 * listener that fades in the title background. Booking events patch the course carousel in place
 * instead of reloading it.
 */
package com.zenvora.qmx.home.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.dornevan.tools.dp2pxInt
import com.norroro.qaa.QuickAccessAreaFragment
import com.norroro.quote.MTCSMRouterImpl
import com.norroro.quote.MtcsmHomeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseFragment
import com.zenvora.base.bean.BannerData
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.setGone
import com.zenvora.common.DataManager
import com.zenvora.common.adapter.ImageAdapter
import com.zenvora.common.model.AddWxEvent
import com.zenvora.common.model.ToolPermissionChangeEvent
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.ColorService
import com.zenvora.base.widget.GrayFrameLayout
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BookLiveEvent
import com.zenvora.http.bean.CancelBookLiveEvent
import com.zenvora.http.bean.Course
import com.zenvora.http.bean.IndexCode
import com.zenvora.http.bean.User
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.CourseAdapter
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.currentUser
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.RectangleIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment3 : BaseFragment() {

    /**
     * Inflates without a parent. When DataManager.isGrayHandle is set, the layout is wrapped in a
     * GrayFrameLayout, so the wrapper becomes the fragment's root view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(getLayoutId(), null)
        return if (DataManager.isGrayHandle) {
            val frameLayout = GrayFrameLayout(context)
            frameLayout.addView(view)
            frameLayout
        } else {
            view
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_three
    }

    /**
     * Resolved once on first use through requireView, so it must not be read before the view
     * exists. The same holds for bannerCourse.
     */
    private val banner: Banner<BannerData, ImageAdapter> by lazy {
        requireView().findViewById(R.id.banner_ads)
    }

    private val bannerCourse: Banner<Course, CourseAdapter> by lazy {
        requireView().findViewById(R.id.banner_course)
    }

    override fun initView() {
        // The avatar is loaded here only when a user is already logged in. Later changes arrive
        // through onLogin and onLoginOut.
        if (User.isLogin) {
            requireView().findViewById<ImageView>(R.id.iv_head).setImageUrl(UserService.get().user?.avatarUrl)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshListener {
            loadLoginData()
            // finishRefresh with a 2 ms delay ends the pull animation almost at once, without
            // waiting for the requests started by loadLoginData.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh(2)
        }
        // The title bar is padded down by the status bar height plus 15dp so its content sits
        // below the status bar.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val statusBarTopPadding = 15.dp2pxInt(requireContext())

        requireView().findViewById<LinearLayout>(R.id.title_top_root).setPadding(0, statusBarHeight + statusBarTopPadding, 0, 0)

        // An empty listener makes this block clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        requireView().findViewById<LinearLayout>(R.id.ll_main_top).setOnClickListener { }
        registerListener()
        showQuickAccessArea()
        showMtcsm()
    }

    private fun registerListener() {
        // Registers this fragment so the @Subscribe methods below receive events on the main
        // thread.
        EventBus.getDefault().register(this)
        requireView().findViewById<NestedScrollView>(R.id.scroll_view_main).setOnScrollChangeListener { _, _, scrollY, _, _ ->
            if (!hasAdBanner) return@setOnScrollChangeListener
            // The fade distance is the banner height minus 88dp. For example, a banner measured at
            // 300px, with 88dp at 176px, gives 124px. Then scrollY 62 sets alpha 0.5, and anything
            // past 124 is clamped to full opacity.
            val bannerHeight =
                banner.measuredHeight - 88.getDp().toInt()
            val offset = if (scrollY > bannerHeight) bannerHeight else scrollY
            val factor = offset.toFloat() / bannerHeight
            requireView().findViewById<View>(R.id.bg_title)
                .setBackgroundColor(ColorService.profitColor)
            requireView().findViewById<View>(R.id.bg_title).alpha = factor

        }
        requireView().findViewById<ImageFilterView>(R.id.iv_head).setOnClickListener {
            ARouter.getInstance().build("/me/home").navigation()
        }

        requireView().findViewById<ImageView>(R.id.iv_msg).setOnClickListener {
            EventBus.getDefault().post(AddWxEvent())
        }

        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            ARouter.getInstance().build("/stock/search").navigation()
        }
        requireView().findViewById<HomeItemTypeView>(R.id.type_course)
            .setOnRightClick { ARouter.getInstance().build("/course/list").navigation() }
    }

    /**
     * Set only after a successful index query, so a failed query is retried on the next
     * loadLoginData call.
     */
    private var indexHasQueried = false
    /**
     * Read by the scroll listener, which does nothing while no ad banner is shown.
     */
    private var hasAdBanner = false
    override fun lazyload() {
        loadLoginData()
    }

    /**
     * Shared reload path. The index codes are fetched only once, while banners, live courses, tool
     * permissions and the MTCSM child (found by the tag set in showMtcsm) refresh on every call.
     */
    private fun loadLoginData() {
        if (!indexHasQueried) {
            queryIndexCode()
        }
        loadHotLive()
        ToolsPermissionHelper.onLoginStateChange()
        loadBannerData()
        val fragment = childFragmentManager.findFragmentByTag("MtcsmFragment")
        if (fragment is MtcsmHomeView) {
            fragment.refresh()
        }
    }

    private fun loadBannerData() {
        // An error and an empty list both clear hasAdBanner, so the layout falls back to the
        // no-banner state and no adapter is set.
        RetrofitManager.model.getBanner("app_home_top_banner")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                hasAdBanner = false
                refreshBanner()
            }, onNext = {
                val bannerList = it.info.list
                hasAdBanner = bannerList.isNotEmpty()
                refreshBanner()
                if (hasAdBanner) {
                    val adapter = ImageAdapter(bannerList)
                    adapter.radius = 0f
                    banner.setAdapter(adapter)
                        .addBannerLifecycleObserver(this)
                        .setIndicator(RectangleIndicator(mActivity))
                        .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                }
            })
    }

    private fun refreshBanner() {
        // With a banner, the top block is pushed 200dp down below it; without one, it starts at
        // 80dp. The title background starts transparent when a banner is shown so the scroll
        // listener can fade it in, and is fully opaque otherwise.
        val lp = requireView().findViewById<LinearLayout>(R.id.ll_main_top).layoutParams as FrameLayout.LayoutParams
        lp.topMargin = if (hasAdBanner) 200.getDp().toInt() else 80.getDp().toInt()
        requireView().findViewById<View>(R.id.view_top_bg).goneElseShow { hasAdBanner }
        requireView().findViewById<View>(R.id.banner_ads).showElseGone { hasAdBanner }
        requireView().findViewById<View>(R.id.bg_title).alpha = if (hasAdBanner) 0f else 1f
    }

    private fun queryIndexCode() {
        RetrofitManager.model.getIndexCode()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                initCategoryIndex(it.info)
                indexHasQueried = true
            })
    }

    /**
     * 初始化指数信息
     */
    private fun initCategoryIndex(indexStock: List<IndexCode>) {
        // Children at positions 2k and 2k+1 both map to entry k, but only MarketIndexView2
        // children take data. For example, an index view at position 4 shows indexStock[2].code.
        // The list needs an entry for every index view's halved position.
        val indexLl = requireView().findViewById<ViewGroup>(R.id.ll_indexs)
        val count = indexLl.childCount
        for (position in (0 until count)) {
            val indexView = indexLl.getChildAt(position)
            if (indexView is MarketIndexView2) {
                indexView.setData(indexStock[position / 2].code)
            }
        }
    }

    private fun showQuickAccessArea() {
        // The tag lets refreshQuickAccessAreaFragment find this child again.
        childFragmentManager.beginTransaction().replace(
            R.id.fragment_quick_access_area,
            QuickAccessAreaFragment.newInstance(),
            "QuickAccessAreaFragment"
        ).commit()
    }

    private fun showMtcsm() {
        val mtcsmFragment = MTCSMRouterImpl.newMtcsmFragment()
        val mtcsmSubFragment = mtcsmFragment.getFragment()
        // The hide callback collapses the container and also hides the child fragment. It skips
        // that transaction once state is saved, because committing after that point throws
        // IllegalStateException.
        mtcsmFragment.hideSelf {
            requireView().findViewById<View>(R.id.fragment_mtcsm).setGone()
            if (childFragmentManager.isStateSaved) return@hideSelf
            childFragmentManager.beginTransaction().hide(mtcsmSubFragment).commit()
        }
        // Tagged "MtcsmFragment" so loadLoginData can find and refresh it.
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_mtcsm, mtcsmSubFragment, "MtcsmFragment").commit()
    }

    private fun loadHotLive() {
        RetrofitManager.model.getHotLive()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                val list = it.info.filter { coures -> coures.lesson != null }
                bannerCourse.setAdapter(CourseAdapter(list))
                    .addBannerLifecycleObserver(this)
                    .setIndicator(RectangleIndicator(mActivity))
                    .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        // Reloads data for the new session, then shows the current user's avatar.
        loadLoginData()
        requireView().findViewById<ImageView>(R.id.iv_head).setImageUrl(User.currentUser?.avatarUrl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOut(event: LogoutEvent) {
        // Reloads data as a logged-out user and resets the avatar to the default drawable.
        loadLoginData()
        requireView().findViewById<ImageFilterView>(R.id.iv_head)
            .setImageResource(R.drawable.ic_default_header)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun bookLive(event: BookLiveEvent) {
        // A failed booking is ignored without a message. On success it scans every real item and
        // marks each lesson whose id matches; only the last matching position is redrawn.
        if (event.isSuccess) {
            bannerCourse.adapter.run {
                var index = -1
                repeat(realCount) {
                    val item = getRealData(it) as? Course
                    val lesson = item?.lesson
                    if (lesson?.id == event.lessonId) {
                        lesson.subscribeState = true
                        index = it
                    }
                }
                if (index >= 0) notifyItemChanged(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelBookLive(event: CancelBookLiveEvent) {
        // Mirrors bookLive but clears subscribeState, and shows a toast on both success and
        // failure.
        if (event.isSuccess) {
            bannerCourse.adapter.run {
                var index = -1
                repeat(realCount) {
                    val item = getRealData(it) as? Course
                    val lesson = item?.lesson
                    if (lesson?.id == event.lessonId) {
                        lesson.subscribeState = false
                        index = it
                    }
                }
                if (index >= 0) notifyItemChanged(index)
            }
            showShortToast("已取消预约")
        } else {
            showShortToast("预约取消失败，请稍候再试")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolPermissionChange(event: ToolPermissionChangeEvent) {
        // A tool permission change only refreshes the quick access child, found by the tag set in
        // showQuickAccessArea.
        refreshQuickAccessAreaFragment()
    }

    private fun refreshQuickAccessAreaFragment() {
        val fragment = childFragmentManager.findFragmentByTag("QuickAccessAreaFragment")
        if (fragment is QuickAccessAreaFragment) {
            fragment.refresh()
        }
    }
}
