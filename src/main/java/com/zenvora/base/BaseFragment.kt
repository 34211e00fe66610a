/*
 * Base fragment that inflates a subclass layout, runs initView once the view exists, and calls
 * lazyload at most once per instance when the fragment is first both prepared and visible.
 * Visibility is judged by userVisibleHint when isBindViewPager is set and by isHidden otherwise.
 * The callbacks from onAttach through onDetach, except onDestroy, report to
 * FragmentLifecycleManager before the superclass runs. onResume and onPause also send page
 * analytics through MobclickAgent when the stored agreement flag was true at construction.
 * mActivity, set in onAttach, backs getContext and the lazily built progress HUD, and the shared
 * main-looper handler is cleared in onDestroy.
 */
package com.zenvora.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.bigkoo.svprogresshud.SVProgressHUD
import com.orhanobut.hawk.Hawk
import com.trello.rxlifecycle2.components.support.RxFragment
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : RxFragment() {

    /**
     * Used as the page name for the analytics calls in onResume and onPause.
     */
    protected val TAG: String = javaClass.simpleName

    private var isScrolling = false //标明是否正在滑动
    var viewDestroyed = false //标明View是否回收
    var stringTag = ""
    /**
     * Subclasses set this before the view is created to make ensumeLazyLoad check userVisibleHint
     * instead of isHidden.
     */
    protected var isBindViewPager = false //标明是否和ViewPager绑定
    /**
     * Once true, ensumeLazyLoad never calls lazyload again for this instance, even if the view is
     * recreated.
     */
    protected var dataLoaded = false //只进行一次数据加载
    lateinit var mActivity: Activity
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private var prepared: Boolean = false
    val progressHUD by lazy { SVProgressHUD(mActivity) }
    /**
     * Read once when the instance is constructed, and a missing value counts as false, so later
     * changes to the stored value do not affect an existing fragment.
     */
    val hasAgreeProtocal = Hawk.get<Boolean>("agree_protect") ?: false

    protected fun isScrolling() = isScrolling

    fun setScrolling(isScrolling: Boolean) {
        this.isScrolling = isScrolling
    }

    fun runOnUiThread(action: () -> Unit) {
        handler.post { action() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing the container with attach=false gives the root view its layout params while
        // leaving the adding of the view to the fragment manager.
        return inflater.inflate(getLayoutId(), container, false)
    }

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun lazyload() {}

    open fun refreshData(`object`: Any? = null) {}

    open fun doOnPause(){}
    open fun setAboutToHide(){}

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        prepared = true
        // prepared is set after initView so lazyload always sees initialized views.
        ensumeLazyLoad()
    }

    fun showProgress() {
        progressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Clear)
    }

    fun showProgressWithMsg(msg: String) {
        progressHUD.showWithStatus(msg)
    }

    fun hideProgress(animation: Boolean = true) {
        if (animation)
            progressHUD.dismiss()
        else
            progressHUD.dismissImmediately()
    }


    @SuppressLint("RestrictedApi")
    override fun getContext() = mActivity

    fun superGetContext(): Context? {
        // Gives the framework's own context, which is null while the fragment is not attached.
        return super.getContext()
    }

    fun ensumeLazyLoad() {
        // Example: a pager page is created offscreen, so the hint is false and nothing loads;
        // setUserVisibleHint(true) then finds it visible, unloaded and prepared, calls lazyload
        // and sets dataLoaded, so swiping back later does not load again.
        if (isBindViewPager) {
            if (userVisibleHint && !dataLoaded && prepared) {
                lazyload()
                dataLoaded = true
            }
        } else {
            // Outside a pager, loading happens at view creation only if the fragment is not
            // hidden; onHiddenChanged does not call this method, so the public ensumeLazyLoad must
            // be called for that case.
            if (!isHidden && !dataLoaded && prepared) {
                lazyload()
                dataLoaded = true
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            ensumeLazyLoad()
        }
    }

    fun isViewPrepared(): Boolean {
        return prepared
    }


    @SuppressLint("RestrictedApi")
    @CallSuper
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide changes before the view is prepared leave the lifecycle untouched; hiding sends
        // ON_PAUSE and showing marks RESUMED directly.
        if (prepared) {
            if (hidden) {
                (lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            } else {
                (lifecycle as LifecycleRegistry).markState(Lifecycle.State.RESUMED)
            }
        }
    }


    override fun onAttach(context: Context) {
        FragmentLifecycleManager.dispatchFragmentAttach(this)
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FragmentLifecycleManager.dispatchFragmentCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        FragmentLifecycleManager.dispatchFragmentActivityCreated(this, savedInstanceState)
        super.onActivityCreated(savedInstanceState)
    }


    override fun onStart() {
        FragmentLifecycleManager.dispatchFragmentStarted(this)
        super.onStart()
    }

    override fun onResume() {
        FragmentLifecycleManager.dispatchFragmentResumed(this)
        // Analytics run only when the agreement flag is true, and each resume/page-start call here
        // is paired with the pause/page-end calls in onPause.
        if(hasAgreeProtocal){
            MobclickAgent.onResume(mActivity)
            MobclickAgent.onPageStart(TAG)
        }
        super.onResume()
    }

    override fun onPause() {
        FragmentLifecycleManager.dispatchFragmentPaused(this)
        if(hasAgreeProtocal){
            MobclickAgent.onPause(mActivity)
            MobclickAgent.onPageEnd(TAG)
        }
        super.onPause()
    }

    override fun onStop() {
        FragmentLifecycleManager.dispatchFragmentStopped(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Set before the dispatch so listeners already see the view as destroyed; nothing in this
        // class sets it back to false.
        viewDestroyed = true
        FragmentLifecycleManager.dispatchFragmentDestroyView(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels all pending posts before the fragment is destroyed, then unregisters from the
        // default EventBus.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDetach() {
        FragmentLifecycleManager.dispatchFragmentDetach(this)
        super.onDetach()
    }

    fun isViewDestroyed(): Boolean {
        return viewDestroyed
    }
}
