/*
 * Shows loading by swapping in a one-item GIF adapter under a LinearLayoutManager. On hide it
 * restores the adapter and layout manager captured when the delegate was constructed, even if the
 * view was given others later.
 */
package com.dornevan.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.R
import com.zenvora.base.databinding.ViewHolderLoadingBinding
import com.zenvora.base.utils.GlideUtils
import kotlin.collections.listOf

/**
 * 通过Gif或者图片显示等待提示代理基础实现。
 * 此实现通过替换Adapter进行实现。
 * 默认情况下替换为LoadingAdapter，加载结束后recover加载前的adapter
 */
class LoadingViewRecyclerViewDelegateImpl(val rootView: RecyclerView) : LoadingViewDelegate {

    private val oldLayoutManger: RecyclerView.LayoutManager? = rootView.layoutManager
    private val oldAdapter: RecyclerView.Adapter<*>? = rootView.adapter

    override fun showLoadingView() {
        // The LoadingAdapter checks make repeated shows or hides do nothing extra.
        if (rootView.adapter !is LoadingAdapter) {
            rootView.layoutManager = LinearLayoutManager(rootView.context)
            rootView.adapter = LoadingAdapter()
        }
    }

    override fun hideLoadingView() {
        if (rootView.adapter is LoadingAdapter) {
            rootView.layoutManager = oldLayoutManger
            rootView.adapter = oldAdapter
        }
    }

    /**
     * The single placeholder item yields exactly one row to bind the GIF into.
     */
    private class LoadingAdapter : BaseViewBindingQuickAdapterV2<Any, ViewHolderLoadingBinding>(
        listOf(Any())
    ) {

        override fun bindData(
            holder: BaseViewBindingViewHolder<Any, ViewHolderLoadingBinding>,
            binding: ViewHolderLoadingBinding,
            data: Any
        ) {
            super.bindData(holder, binding, data)
            GlideUtils.loadGif(holder.viewBinding.loading, R.drawable.ic_loading_gif)
        }
    }
}
