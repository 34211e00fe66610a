/*
 * Base activity that shows and hides a progress HUD, colours the status bar, and calls the
 * subclass hook onInit once the main thread's message queue goes idle after onCreate. It also
 * hides the soft keyboard when a touch lands outside the focused EditText. Page analytics in
 * onResume and onPause run only when the stored agreement flag is true. finish may first open the
 * main route when the launching intent asked for it.
 */
package com.zenvora.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.svprogresshud.SVProgressHUD
import com.githang.statusbar.StatusBarCompat
import com.orhanobut.hawk.Hawk
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import com.zenvora.base.ktx.app.hideSoftInput
import org.greenrobot.eventbus.EventBus

/**
 * describe: activity基类
 *  - 1.提供简单的进度条showProgress、hideProgress封装，并默认实现BaseLoadingDialogModel接口
 *    2.设置状态栏颜色
 *    3.onInit会在主线程空闲时（IdleHandler）执行
 */
abstract class BaseActivity : RxAppCompatActivity(), BaseLoadingDialogModel {

    /**
     * Public flag that onBackPressed resets to false; nothing in this class sets it to true.
     */
    var isScrolling = false

    private val TAG = javaClass.simpleName

    val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Read from the intent on first access and defaults to false when the extra is absent; finish
     * checks it.
     */
    val jumpToMain: Boolean by lazy {
        intent.getBooleanExtra("jump_to_main", false)
    }

    /**
     * Read once from Hawk when the activity object is constructed, so a later change to the stored
     * value only affects activities created afterwards; a missing key gives false.
     */
    val hasAgreeProtocal: Boolean = Hawk.get<Boolean?>("agree_protect")
        ?: false

    val progressHUD: SVProgressHUD by lazy { SVProgressHUD(this) }

    /**
     * Shows the HUD with the Clear mask type; showLoadingDialog delegates here.
     */
    fun showProgress() =
        progressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Clear)

    fun showProgressWithMsg(msg: String) = progressHUD.showWithStatus(msg)

    fun showProgressWithMaskType(maskType: SVProgressHUD.SVProgressHUDMaskType) =
        progressHUD.showWithMaskType(maskType)

    /**
     * dismissLoadingDialog passes the default true, so it always takes the animated dismiss path.
     */
    fun hideProgress(animation: Boolean = true) {
        if (animation) {
            progressHUD.dismiss()
        } else {
            progressHUD.dismissImmediately()
        }
    }

    val context: BaseActivity by lazy { this }

    /**
     * Status bar setup and the idle handler are installed before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only on API 26 exactly is the orientation forced to portrait by reflection.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//8.0 横竖屏切换
            fixOrientation()
        }
        StatusBarCompat.setFitsSystemWindows(window, true)
        //默认： R.color.bg_title
        StatusBarCompat.setStatusBarColor(
            this,
            ContextCompat.getColor(this, R.color.bg_title)
        )
        // The idle handler fires the next time this thread's queue runs out of messages, which is
        // after onCreate and the messages already queued, so onInit sees the content view that
        // subclasses set.
        Looper.myQueue()
            .addIdleHandler {
                onInit()
                // Returning false removes the idle handler, so onInit runs once for each onCreate.
                false
            }
        super.onCreate(savedInstanceState)
    }

    fun setStatusBarColor(@ColorRes colorRes: Int) {
        StatusBarCompat.setFitsSystemWindows(window, true)
        StatusBarCompat.setStatusBarColor(
            this,
            ContextCompat.getColor(this, colorRes)
        )
    }

    /**
     * Takes a colour string accepted by Color.parseColor, such as "#FF0000"; an unparsable string
     * throws IllegalArgumentException.
     */
    fun setStatusBarColor(color: String) {
        StatusBarCompat.setFitsSystemWindows(window, true)
        StatusBarCompat.setStatusBarColor(
            this,
            Color.parseColor(color)
        )
    }

    /**
     * Every resource lookup rewrites the configuration with font scale 1, so sp text sizes ignore
     * the system font-size setting.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.fontScale = 1f //固定字体缩放为1f，不随系统设置变化
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    open fun onInit() {}

    /**
     * 通过反射将Activity的屏幕方向强制设为竖屏
     */
    private fun fixOrientation(): Boolean {
        // Any reflection failure is printed and false is returned; onCreate ignores the result.
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            (field.get(this) as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false

    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on to super, so the tap still
     * reaches its target after the keyboard is hidden.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            val v: View? = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideSoftInput()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun showLoadingDialog() {
        showProgress()
    }

    override fun dismissLoadingDialog() {
        hideProgress()
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比,来判断是否隐藏键盘,因为当用户点击EditText时则不能隐藏
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // The focused EditText's window bounds are compared with the touch point. Example: an
        // EditText at (100, 200) sized 300x50 spans x 100..400 and y 200..250. A tap at (150, 220)
        // is inside and returns false, while (150, 300) returns true. The strict comparisons treat
        // a tap exactly on an edge as outside.
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left: Int = location.get(0)
            val top: Int = location.get(1)
            val bottom: Int = top + v.getHeight()
            val right: Int = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略
        return false
    }

    override fun onResume() {
        super.onResume()
        // onResume and onPause test the same flag, so start and end analytics calls stay paired
        // for each page.
        if (hasAgreeProtocal) {
            MobclickAgent.onPageStart(TAG)
            MobclickAgent.onResume(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (hasAgreeProtocal) {
            MobclickAgent.onPageEnd(TAG)
            MobclickAgent.onPause(this)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        isScrolling = false
    }

    /**
     * When jump_to_main was set, the main route is opened before this activity finishes.
     */
    override fun finish() {
        if (jumpToMain) {
            ARouter.getInstance().build("/app/main").navigation()
        }
        super.finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // A null token removes every callback and message posted to handler, so delayed work from
        // subclasses cannot run after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
