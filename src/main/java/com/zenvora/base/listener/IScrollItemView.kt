/*
 * Contract for a scrollable tab item view. An implementer exposes its View, renders a
 * ScrollTabEntity, reports clicks through OnItemClickListener and toggles a checked state.
 */
package com.zenvora.base.listener

import android.view.View
import com.zenvora.base.bean.ScrollTabEntity

interface IScrollItemView {
    fun getView(): View

    /**
     * 将Data模型绑定到View，主要目的渲染View
     * @param data  传入数据
     */
    fun setData(data: ScrollTabEntity)

    /**
     * 设置点击事件
     * @param onClickListener  点击事件监听器
     */
    fun setOnItemClickListener(onClickListener: OnItemClickListener)


    fun setCheckState(isCheck: Boolean)
}
