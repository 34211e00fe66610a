/*
 * Base activity that clears the API 26 orientation problem before creation and pins the font
 * scale. It reports pages to Umeng only when the privacy agreement flag is set, and unregisters
 * from EventBus on destroy. It offers two loading indicators: a SVProgressHUD dialog and an
 * overlay view over the content frame. CancelAdapt opts the activity out of AutoSize adaptation.
 */
package com.zenvora.base

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bigkoo.svprogresshud.SVProgressHUD
import com.orhanobut.hawk.Hawk
import com.dornevan.tools.ResolveAttributeTools
import com.dornevan.widget.PagerLoadingView
import com.umeng.analytics.MobclickAgent

import me.jessyan.autosize.internal.CancelAdapt

import org.greenrobot.eventbus.EventBus

open class NewBaseActivity : BaseTitleActivity(), BaseLoadingDialogModel, CancelAdapt {
    //友盟统计
    private val TAG = javaClass.simpleName
    /**
     * Read once when the instance is built. A missing Hawk value counts as false, and agreeing
     * later affects only activities created afterwards.
     */
    private val hasAgreeProtect: Boolean = Hawk.get<Boolean>(AGREE_PROTECT) ?: false//若同意了隐私协议才使用统计功能

    private val progressHUD: SVProgressHUD by lazy { SVProgressHUD(this) }

    override fun onCreate(savedInstanceState: Bundle?) {

        // This runs before super.onCreate so the orientation is already cleared when the base
        // onCreate runs.
        FixOrientationBug.fixOrientation(this)
        super.onCreate(savedInstanceState)


    }

    override fun onResume() {
        super.onResume()
        if (hasAgreeProtect) {
            MobclickAgent.onPageStart(TAG) //统计页面
            MobclickAgent.onResume(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (hasAgreeProtect) {
            MobclickAgent.onPageEnd(TAG) // 保证 onPageEnd 在 onPause 之前调用
            MobclickAgent.onPause(this)
        }
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Every call overwrites the configuration with one whose fontScale is 1.0, so text sized in sp
     * ignores the system font size setting.
     */
    override fun getResources(): Resources {

        val resources = super.getResources()

        val configuration = Configuration()
        configuration.fontScale = 1.0f

        resources.updateConfiguration(configuration, resources.displayMetrics)


        return resources
    }

    override fun showLoadingDialog() {

        progressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Clear)
    }

    override fun dismissLoadingDialog() {

        progressHUD.dismiss()
    }

    protected fun showLoading() {
        progressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Clear)
    }

    protected fun hideLoading() {
        progressHUD.dismiss()
    }


    //Fragmnet、Acitivity公用操作封装 start
    private val mLoadingView: View by lazy {
        createLoadingView()
    }

    /** 显示加载视图， activity 实现 */
    fun showLoadingView() {
        val container = findViewById<FrameLayout>(android.R.id.content)
        // The index check stops repeated calls from adding the same view twice. If the content
        // frame is missing, the view is not added.
        if (null != container && container.indexOfChild(mLoadingView) < 0) {
            container.addView(
                mLoadingView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
            )
        }
    }

    /** 隐藏加载视图， activity 实现 */
    fun hideLoadingView() {
        val parent = mLoadingView.parent
        if (parent is ViewGroup) {
            parent.removeView(mLoadingView)
        }
    }

    protected open fun createLoadingView(): View {
        val loadingView = PagerLoadingView(this)
        // Giving the overlay the theme's window background hides the content beneath it. If the
        // attribute does not resolve, the view keeps its own background.
        val windowBackground = ResolveAttributeTools.resolveAttributeDrawable(this, android.R.attr.windowBackground)
        if (null != windowBackground) {
            loadingView.background = windowBackground
        }
        return loadingView
    }
    //Fragmnet、Acitivity公用操作封装 end

}
