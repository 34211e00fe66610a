/*
 * Builds a popup of toggle rows from ListCheckedData items and tracks which payloads are currently
 * checked. setData clears the tracked list and calls initView, which inflates one row per item,
 * seeds the list from each item's checked flag and sets up the toggle on enabled rows. A toggle
 * change updates the list first. It then reports either the single item to the single-selection
 * listener or, if that listener is unset, a copy of the whole list to one of the list listeners.
 * Listeners are read at toggle time, so they can be set before or after setData.
 */
package com.zenvora.chart.popup

import android.content.Context
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenvora.base.NewBasePopupWindow
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.widget.ToggleView
import com.zenvora.chart.R

/**
 * 可勾选的列表弹窗
 */
open class ListCheckedPopupWindow<T>(context: Context): NewBasePopupWindow(context) {

    /** 当前已勾选的数据 */
    private val mCheckedData = mutableListOf<T>()

    /** 自定义行为 */
    private var mOnItemClickListener: ((List<T>) -> Unit)? = null
    /**
     * Unlike the first listener, this one receives the popup itself, and the popup stays open
     * after it runs.
     */
    private var mOnItemClickListener2: ((popupWindow: PopupWindow, List<T>) -> Unit)? = null

    /** 单项勾选状态变化时回调 */
    private var mOnSingleSelectedListener: ((T, checked: Boolean) -> Unit)? = null

    override fun onCreateView(context: Context) {
        super.onCreateView(context)
        isOutsideTouchable = true
        isFocusable = true
        setDarkBackground(true)
        setContentView(R.layout.pop_base_list_checked)
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_white_oval_4))
    }

    open fun setData(dataList: List<ListCheckedData<T>>) {
        // Clearing first stops payloads from an earlier setData call from lingering, because
        // initView adds the checked items again.
        mCheckedData.clear()
        initView(dataList)
    }

    open fun setOnItemClickListener(onItemClickListener: (List<T>) -> Unit) {
        mOnItemClickListener = onItemClickListener
    }

    open fun setOnItemClickListener2(onItemClickListener: (popupWindow: PopupWindow, List<T>) -> Unit) {
        mOnItemClickListener2 = onItemClickListener
    }

    fun setSingleSelectedListener(onSingleSelectedListener: (T, Boolean) -> Unit) {
        mOnSingleSelectedListener = onSingleSelectedListener
    }

    /**
     * Returns the live backing list rather than a copy, so later toggles change what the caller
     * already holds.
     */
    fun getCheckedData(): List<T> {
        return mCheckedData
    }

    private fun initView(dataList: List<ListCheckedData<T>>) {
        findViewById<LinearLayout>(R.id.root_view)?.let { root ->
            root.removeAllViews()
            dataList.forEach { data ->
                val contentView =
                    inflate(
                        if (data.needTopLine) {
                            R.layout.pop_base_list_checked_item_top_line
                        } else {
                            R.layout.pop_base_list_checked_item
                        }, root, false
                    ) as LinearLayout
                val contentText = contentView.findViewById<TextView>(R.id.base_list_checked_text)
                val toggleView = contentView.findViewById<ToggleView>(R.id.base_list_checked_toggle_view)
                val noPermissionTextView = contentView.findViewById<TextView>(R.id.base_list_checked_no_permission)
                contentText.text = data.name
                // Rows without permission skip both seeding and toggle setup, so their payload is
                // never tracked, even when checked is true.
                if (!data.havePermission) { // 无权限
                    noPermissionTextView.setVisible()
                    toggleView.setGone()
                    root.addView(contentView)
                    return@forEach
                } else { // 有权限
                    noPermissionTextView.setGone()
                    toggleView.setVisible()
                }
                if (data.checked) {
                    mCheckedData.add(data.payloads)
                }
                toggleView.setToggle(data.checked)
                if (data.enabled) { // 可用
                    toggleView.isEnabled = true
                    contentText.setTextColor(getColor(R.color._FF323232))
                    toggleView.onToggleChangeListener {
                        // The tracked list changes before any listener runs, so every callback
                        // sees the new state.
                        if (it) {
                            mCheckedData.add(data.payloads)
                        } else {
                            mCheckedData.remove(data.payloads)
                        }
                        // The single-selection listener takes precedence: when it is set, neither
                        // list listener runs and the popup stays open.
                        if (mOnSingleSelectedListener != null) {
                            mOnSingleSelectedListener?.invoke(data.payloads, it)
                        } else {
                            // With the first listener, the popup dismisses after passing a copied
                            // list; when no listener is set, it simply dismisses.
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener?.invoke(ArrayList(mCheckedData))
                                dismiss()
                            } else if (mOnItemClickListener2 != null) {
                                mOnItemClickListener2?.invoke(this, ArrayList(mCheckedData))
                            } else {
                                dismiss()
                            }
                        }
                    }
                } else { // 禁用属性
                    // A disabled row keeps its initial toggle state, and its payload stays tracked
                    // if it started checked.
                    toggleView.isEnabled = false
                    contentText.setTextColor(getColor(R.color._FF999999))
                }
                root.addView(contentView)
            }
        }
    }
}
