/*
 * Defines showing and hiding of a loading indicator and picks an implementation from the root
 * view's type. FrameLayout and ConstraintLayout get an overlay view, a RecyclerView gets an
 * adapter swap, and anything else gets a no-op.
 */
package com.dornevan.fragment

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/**
 * 通过Gif或者图片显示等待提示代理的抽象[LoadingViewDelegate]
 */
interface LoadingViewDelegate {

    /**
     * 显示LoadingView
     */
    fun showLoadingView()

    /**
     * 关闭loading view
     */
    fun hideLoadingView()

    companion object {

        fun createLoadingViewDelegate(rootView: ViewGroup): LoadingViewDelegate {
            return when {
                // This check must come before the FrameLayout branch, because NestedScrollView is
                // a FrameLayout. Its first child is unwrapped recursively; no child, or a child
                // that is not a ViewGroup, gives the no-op delegate.
                rootView is NestedScrollView -> {
                    if (rootView.childCount <= 0) {
                        LoadingViewDelegateEmpty
                    } else if (rootView.get(0) is ViewGroup) {
                        createLoadingViewDelegate(rootView.get(0) as ViewGroup)
                    } else {
                        LoadingViewDelegateEmpty
                    }
                }

                rootView is FrameLayout -> {
                    LoadingViewDelegateImpl(rootView)
                }

                rootView is ConstraintLayout -> {
                    LoadingViewDelegateImpl(rootView)
                }

                rootView is RecyclerView -> {
                    LoadingViewRecyclerViewDelegateImpl(rootView)
                }

                else -> {
                    // Any other ViewGroup, such as a LinearLayout, gets the no-op delegate, so
                    // callers never receive null.
                    LoadingViewDelegateEmpty
                }
            }
        }

    }
}
