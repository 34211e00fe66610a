/*
 * Slides an EditGroupView in at the bottom of the hosting Activity's content frame and removes it
 * again. show sets the stock id, restarts the view's auto-hide timer, attaches a full-screen
 * container and plays the in animation. dismiss plays the out animation, whose end calls
 * dismissImmediately. dismissImmediately is also reached from the handler and from the view's own
 * dismiss listener, and it removes both views and resets both state flags.
 */
package com.zenvora.common.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.common.R
import java.lang.ref.WeakReference

class EditGroupToastView(context: Context) {

    /**
     * Held weakly: if the context is gone, the init helpers return early and the views stay null,
     * so later null-safe calls do nothing.
     */
    private val contextWeak: WeakReference<Context> = WeakReference(context)
    private var decorView: ViewGroup? = null// activity的根container
    private var rootView: ViewGroup? = null

    private var mSharedView: EditGroupView? = null

    private var inAnim: Animation? = null
    private var outAnim: Animation? = null

    private var isShowing = false
    private var isDismissing = false

    private var gravity: Int = 0

    /**
     * Declared above init, so it is already built when initDefaultView sets its gravity and 60dp
     * bottom margin.
     */
    private val params = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM
    )

    private val mHandler: Handler

    private val outAnimListener: Animation.AnimationListener

    init {
        gravity = Gravity.BOTTOM
        initViews()
        initDefaultView()
        initAnimation()

        // Any message delivered here tears the toast down; svShow clears pending messages before
        // each show.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                dismissImmediately()
            }
        }
        outAnimListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                dismissImmediately()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        }
    }

    private fun initViews() {
        val context = contextWeak.get() ?: return
        val inflate = LayoutInflater.from(context)
        // The context must be an Activity; any other Context throws ClassCastException here.
        decorView = (context as Activity).window.decorView.findViewById(android.R.id.content)
        rootView = inflate.inflate(
            R.layout.layout_svprogresshud,
            null,
            false
        ) as ViewGroup
        rootView!!.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun initDefaultView() {
        val context = contextWeak.get() ?: return
        mSharedView = EditGroupView(context)
        params.gravity = gravity
        params.bottomMargin = ConvertUtils.dp2px(60F)

        mSharedView?.layoutParams = params
        mSharedView?.setOnDismissListener { dismissImmediately() }
    }

    protected fun initAnimation() {
        if (inAnim == null) {
            inAnim = getInAnimation()
        }
        if (outAnim == null) {
            outAnim = getOutAnimation()
        }
    }

    private fun onAttached() {
        isShowing = true
        decorView?.addView(rootView)
        // A view can have only one parent, so the shared view is detached from any earlier
        // container before it is added.
        if (mSharedView?.parent != null) {
            (mSharedView?.parent as ViewGroup).removeView(mSharedView)
        }
        rootView?.addView(mSharedView)
    }

    private fun svShow() {
        // 先取消之前待执行的消失消息
        mHandler.removeCallbacksAndMessages(null)
        // 添加view
        onAttached()
        mSharedView?.startAnimation(inAnim)
    }

    fun show(stockId: String?) {
        // A second show while visible is ignored, so the stock id already on screen is not
        // replaced.
        if (isShowing()) {
            return
        }
        mSharedView?.setData(stockId)
        mSharedView?.showToast()
        svShow()
    }

    fun isShowing(): Boolean {
        // Reports showing if either the container is still attached or the flag is set.
        return (this.rootView?.getParent() != null) || isShowing
    }

    fun dismiss() {
        // Repeated calls during the out animation are ignored until dismissImmediately clears the
        // flag.
        if (isDismissing) {
            return
        }

        isDismissing = true

        outAnim?.setAnimationListener(outAnimListener)

        mSharedView?.startAnimation(this.outAnim)
    }

    fun dismissImmediately() {
        // Removing a view that is not attached does nothing, so this can run more than once, for
        // example from both the timeout and a tap.
        rootView?.removeView(mSharedView)
        decorView?.removeView(rootView)
        isShowing = false
        isDismissing = false
    }

    /**
     *
     * 获取显示的动画
     */
    fun getInAnimation(): Animation? {
        val context = contextWeak.get() ?: return null
        return AnimationUtils.loadAnimation(context, R.anim.svslide_in_bottom)
    }

    /**
     *
     * 获取消失的动画
     */
    fun getOutAnimation(): Animation? {
        val context = contextWeak.get()?: return null
        return AnimationUtils.loadAnimation(context, R.anim.svslide_out_bottom)
    }
}
