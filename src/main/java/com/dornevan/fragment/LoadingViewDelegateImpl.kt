/*
 * Shows loading by adding a full-size PagerLoadingView as the root's last child and hides it by
 * removing that view. The same instance is reused across calls.
 */
package com.dornevan.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevan.widget.PagerLoadingView

/**
 * 通过Gif显示等待提示代理的基础实现，用于ConstraintLayout和FrameLayout
 */
class LoadingViewDelegateImpl(val rootView: ViewGroup) : LoadingViewDelegate {

    /**
     * Built once, on first access. It is null only when the root has no context, and then show and
     * hide do nothing.
     */
    private val mLoadingView by lazy {
        createLoadingView()
    }

    override fun showLoadingView() {
        val loadingView = mLoadingView ?: return
        // Returns early if the view is already attached, so repeated shows add no second copy; -1
        // below means MATCH_PARENT.
        if (rootView.indexOfChild(loadingView) >= 0) {
            return
        }
        if (rootView is ConstraintLayout) {
            rootView.addView(loadingView, ConstraintLayout.LayoutParams(-1, -1))
        } else if (rootView is FrameLayout) {
            rootView.addView(loadingView, FrameLayout.LayoutParams(-1, -1))
        }
    }

    override fun hideLoadingView() {
        val loadingView = mLoadingView ?: return
        rootView.removeView(loadingView)
    }

    private fun createLoadingView(): View? {
        val context = rootView.context ?: return null
        return PagerLoadingView(context)
    }

}
