/*
 * Shows a full-width comment input popup. Its send button is enabled and red only while the text
 * is 1 to 200 characters long, and is disabled and gray otherwise. Tapping send passes the text to
 * the registered listener with position 0 and then clears the field. Clearing re-runs the text
 * check, which grays the button again.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.allen.library.helper.ShapeBuilder
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.utils.getDp
import com.zenvora.vip.R

class CommentPopView(context: Context) : PopupWindow(context) {

    private var listener: OnItemClickListener? = null

    /**
     * Both shape builders are created on the first text change. They share a 15dp corner radius
     * and differ only in fill color.
     */
    private val redBuilder by lazy {
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#FE0013"))
            .setShapeCornersRadius(getDp(15))
    }

    private val grayBuilder by lazy {
        ShapeBuilder().setShapeSolidColor(Color.parseColor("#A3A3A3"))
            .setShapeCornersRadius(getDp(15))
    }

    private var etComment: EditText? = null
    private var tvSend: TextView? = null

    init {
        val view = View.inflate(context, R.layout.pop_comment_view, null)
        etComment = view.findViewById(R.id.et_comment)
        tvSend = view.findViewById(R.id.tv_send)
        isFocusable = true
        isOutsideTouchable = false
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        // ADJUST_RESIZE resizes the window when the soft keyboard opens, so the input row stays
        // visible above it.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        contentView = view
        tvSend?.setOnClickListener {
            // If no listener has been set yet, the text is dropped, but the field is still
            // cleared.
            listener?.click(0, etComment?.text.toString())
            etComment?.setText("")
        }
        etComment?.addTextChangedListener(object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s.toString()
                // Length counts UTF-16 chars of s. For example, 200 chars enables send, while 201
                // chars or an empty field disables it.
                if (content.isNotEmpty() && content.length <= COMMENT_LIMIT_SIZE) {
                    tvSend?.isEnabled = true
                    redBuilder.into(tvSend)
                } else {
                    tvSend?.isEnabled = false
                    grayBuilder.into(tvSend)
                }
            }
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Makes the edit field focusable in touch mode before asking for focus, so the request can
     * take effect while the popup is shown.
     */
    fun requestFocus() {
        etComment?.isFocusable = true
        etComment?.isFocusableInTouchMode = true
        etComment?.requestFocus()
    }

    companion object {
        const val COMMENT_LIMIT_SIZE = 200
    }
}
