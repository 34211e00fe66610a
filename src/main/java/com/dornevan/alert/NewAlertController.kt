/*
 * Builds the content of a custom alert dialog from one fixed layout: a top area, a title and
 * scrolling message, and either one bottom button or a left/right button pair. AlertParams holds
 * the settings, and its apply pushes them into the controller through the public setters.
 * installContent then sets the content view and runs setupTop, setupContent and setupBottom in
 * that order. Setters always store values in the controller's fields, and they also update views
 * directly once the setup methods have cached the view references. Button clicks read the listener
 * fields at click time.
 */
package com.dornevan.alert

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvora.base.R
import com.zenvora.base.utils.setGone

/**
 * Holds the dialog's configured values and the views found in its window; when mWindow is null,
 * every setup method returns at once and nothing is drawn.
 */
class NewAlertController internal constructor(
    private val mDialog: NewAlertDialog,
    private val mWindow: Window?
) {
    private var mInflater: LayoutInflater? = null

    /**
     * Set by selectLayoutId, which must run before setContentView reads it in installContent.
     */
    private var mRootLayoutId: Int = 0
    private var mMessageGravity = Gravity.CENTER
    private var mTitleView: TextView? = null
    private var mScrollView: ScrollView? = null
    private var mMessageView: TextView? = null
    private var mCustomTopView: View? = null
    private var mIconView: ImageView? = null
    private var mBottomView: TextView? = null
    private var mLeftBottomView: TextView? = null
    private var mRightBottomView: TextView? = null

    private var mIcon: Drawable? = null
    private var mTitle: CharSequence? = null
    private var mMessage: CharSequence? = null
    /**
     * The top area is chosen by priority: mCustomTopView first, then mCustomTopViewId, then mIcon;
     * mOnLayoutCallback is used only in the layout id branch.
     */
    private var mCustomTopViewId: Int? = null
    private var mBottom: CharSequence? = null
    private var mBottomTextColor: Int = 0
    private var mLeftBottom: CharSequence? = null
    private var mLeftBottomTextColor: Int = 0
    private var mRightBottom: CharSequence? = null
    private var mRightBottomTextColor: Int = 0
    private var mBottomClickListener: DialogInterface.OnClickListener? = null
    private var mLeftButtonClickListener: DialogInterface.OnClickListener? = null
    private var mRightButtonClickListener: DialogInterface.OnClickListener? = null
    private var mOnLayoutCallback: ((ConstraintLayout) -> Unit)? = null

    fun installContent() {
        mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        selectLayoutId()
        // The content view must be set before setupView, because each setup step looks up its
        // views by id in the window.
        mDialog.setContentView(mRootLayoutId)
        setupView()
    }


    private fun selectLayoutId() {
        this.mRootLayoutId = R.layout.alert_dialog_common_alert
    }

    private fun setupView() {
        setupTop()
        setupContent()
        setupBottom()
    }

    // 布局：top
    private fun setupTop() {
        // removeAllViews lets setCustomTop call this again without stacking the old top content
        // under the new one.
        val window = mWindow ?: return
        val container = window.findViewById<ConstraintLayout>(R.id.alert_dialog_top_custom) ?: return
        container.removeAllViews()
        val view = mCustomTopView
        val layoutId = mCustomTopViewId
        if (view != null) {
            container.efficientSetVisibility(View.VISIBLE)
            container.addView(view, ConstraintLayout.LayoutParams(-1, -2))
        } else if (layoutId != null) {
            container.efficientSetVisibility(View.VISIBLE)
            // With a non-null root, inflate attaches the layout to container and returns container
            // itself, so the cast holds and the callback receives the container, not the inflated
            // layout's own root.
            val root = LayoutInflater.from(window.context).inflate(layoutId, container) as ConstraintLayout
            this.mOnLayoutCallback?.invoke(root)
        } else if (mIcon != null) {
            LayoutInflater.from(window.context).inflate(R.layout.alert_dialog_common_top, container)
            val iconView = window.findViewById<ImageView>(R.id.alert_dialog_icon)
            if (this.mIcon == null) {
                iconView.visibility = View.GONE
            } else {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(mIcon)
            }
            this.mIconView = iconView
        } else {
            // With no custom view, layout id or icon, the top area is hidden.
            container.efficientSetVisibility(View.GONE)
        }
    }

    // 布局：content
    private fun setupContent() {
        val window = mWindow ?: return
        // Template.title
        val titleView = window.findViewById<TextView>(R.id.alert_dialog_title)
        // A null or empty title hides the title view, and setTitle later applies the same rule.
        if (mTitle.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = mTitle
        }
        mTitleView = titleView
        // Template.scroll
        mScrollView = window.findViewById(R.id.alert_scroll_view)
        mScrollView?.let{
            it.setFocusable(false)
        }
        // 未设置title
        if (mTitle.isNullOrEmpty()) {
            mScrollView?.let{
                it.setMinimumHeight(dp2px(window.context, 50f).toInt())
            }
        }
        // Template.message
        val messageView = window.findViewById<TextView>(R.id.alert_message)
        // Only null hides the message: an empty message still shows the message and scroll views.
        if (null != mMessage) {
            messageView.text = mMessage
            messageView.gravity = mMessageGravity
            // LinkMovementMethod is needed for clickable spans in styled text to respond to taps;
            // plain strings keep the default movement method.
            if (mMessage is SpannableString || mMessage is SpannableStringBuilder) {
                messageView.movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            messageView.visibility = View.GONE
            mScrollView?.let{
                it.visibility = View.GONE
            }

        }
        mMessageView = messageView
    }

    // 布局：bottom
    private fun setupBottom() {
        val window = mWindow ?: return
        // A non-empty single-button label selects the one-button layout. For example, mBottom = ""
        // falls through to the left/right pair, and those buttons get default labels when theirs
        // are empty.
        if (!mBottom.isNullOrEmpty()) {
            // 绘制模式
            val bottomView = window.findViewById<TextView>(R.id.alert_bottom)
            // 0, the default, keeps the layout's text colour. Only non-zero values are applied.
            if (mBottomTextColor != 0) {
                bottomView.setTextColor(mBottomTextColor)
            }
            bottomView.text = mBottom
            // With no listener, the click dismisses the dialog; with a listener, only the listener
            // runs and receives BUTTON_NEUTRAL, so it is responsible for any dismiss. The left and
            // right buttons follow the same rule with BUTTON_NEGATIVE and BUTTON_POSITIVE.
            bottomView.setOnClickListener {
                if (null == mBottomClickListener) {
                    mDialog.dismiss()
                } else mBottomClickListener?.onClick(mDialog, DialogInterface.BUTTON_NEUTRAL)

            }
            mBottomView = bottomView
            // BottomTwoButton
            window.findViewById<View>(R.id.alert_bottom_left).setGone()
            window.findViewById<View>(R.id.alert_bottom_right).setGone()
        } else {
            // BottomTwoButton
            window.findViewById<View>(R.id.alert_bottom).also {
                it.efficientSetVisibility(View.GONE)
            }
            // Empty or null labels are replaced in the fields, so later reads see the default
            // text.
            if (TextUtils.isEmpty(mLeftBottom)) {
                mLeftBottom = "取消"
            }
            if (TextUtils.isEmpty(mRightBottom)) {
                mRightBottom = "确定"
            }
            // 绘制左侧按钮
            val leftView = window.findViewById<TextView>(R.id.alert_bottom_left)
            leftView.efficientSetVisibility(View.VISIBLE)
            if (mLeftBottomTextColor != 0) {
                leftView.setTextColor(mLeftBottomTextColor)
            }
            leftView.text = mLeftBottom
            leftView.setOnClickListener  {
                if (null == mLeftButtonClickListener) {
                    mDialog.dismiss()
                } else mLeftButtonClickListener?.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE)
            }
            mLeftBottomView = leftView

            // 绘制右侧按钮
            val rightView = window.findViewById<TextView>(R.id.alert_bottom_right)
            rightView.efficientSetVisibility(View.VISIBLE)
            if (mRightBottomTextColor != 0) {
                rightView.setTextColor(mRightBottomTextColor)
            }
            rightView.text = mRightBottom
            rightView.setOnClickListener {
                if (null == mRightButtonClickListener) {
                    mDialog.dismiss()
                } else mRightButtonClickListener?.onClick(mDialog, DialogInterface.BUTTON_POSITIVE)
            }
            mRightBottomView = rightView
        }
    }

    // 修改top
    fun setCustomTop(
        customTopViewId: Int? = null,
        customTopView: View? = null,
        onLayoutCallback: ((ConstraintLayout) -> Unit)? = null
    ) {
        // All three values are stored even when null, which clears any earlier custom top choice.
        this.mCustomTopViewId = customTopViewId
        this.mCustomTopView = customTopView
        this.mOnLayoutCallback = onLayoutCallback
        // Rebuilds the top only when a custom view or layout id is given; otherwise the stored
        // values wait for setupTop during installContent.
        if (null != customTopView || null != customTopViewId) {
            setupTop()
        }
    }


    // 修改icon
    fun setIcon(icon: Drawable?) {
        mIcon = icon
        // A null icon is stored but does not clear an image already shown.
        if (icon == null) return
        mIconView?.let {
            it.setImageDrawable(icon)
        }
    }

    // 修改title
    fun setTitle(title: CharSequence?) {
        mTitle = title
        mTitleView?.let {
            if (TextUtils.isEmpty(title)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = title
            }
        }
    }

    // 修改message
    @JvmOverloads
    fun setMessage(message: CharSequence?, gravity: Int = mMessageGravity) {
        // The gravity default is evaluated at call time, so omitting it keeps the current gravity;
        // @JvmOverloads also generates the one-argument Java overload.
        mMessage = message
        mMessageGravity = gravity
        mMessageView?.let {
            it.text = message
            it.gravity = gravity
            // Passing null clears the text but does not hide the views here, unlike setupContent.
            if (message != null) {
                it.visibility = View.VISIBLE
                mScrollView?.visibility = View.VISIBLE
            }
        }
    }

    // 修改bottom
    fun setBottom(
        bottom: CharSequence?,
        bottomTextColor: Int = 0,
        listener: DialogInterface.OnClickListener?
    ) {
        mBottom = bottom
        mBottomTextColor = bottomTextColor
        // The colour is only stored here and is applied when setupBottom runs; an existing view
        // keeps its colour.
        mBottomClickListener = listener
        mBottomView?.let { it ->
            it.text = bottom
            // The click handler is replaced, but it reads mBottomClickListener when clicked, so
            // the field update above already takes effect.
            it.setOnClickListener {
                if (null == mBottomClickListener) {
                    mDialog.dismiss()
                } else mBottomClickListener?.onClick(mDialog, DialogInterface.BUTTON_NEUTRAL)
            }
        }
    }

    // 修改左右按钮
    fun setLeftAndRightBottom(
        leftBottom: CharSequence?,
        leftBottomTextColor: Int = 0,
        leftButtonClickListener: DialogInterface.OnClickListener?,
        rightBottom: CharSequence?,
        rightBottomTextColor: Int = 0,
        rightButtonClickListener: DialogInterface.OnClickListener?
    ) {
        mLeftBottom = leftBottom
        mLeftBottomTextColor = leftBottomTextColor
        mLeftButtonClickListener = leftButtonClickListener
        // Before setupBottom has run, both view references are null, so this method only stores
        // the labels, colours and listeners.
        mLeftBottomView?.let { leftView ->
            leftView.text = leftBottom
            leftView.setOnClickListener {
                if (null == mLeftButtonClickListener) {
                    mDialog.dismiss()
                } else mLeftButtonClickListener?.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE)
            }
        }
        mRightBottom = rightBottom
        mRightBottomTextColor = rightBottomTextColor
        mRightButtonClickListener = rightButtonClickListener
        mRightBottomView?.let {  rightView ->
            rightView.text = rightBottom
            rightView.setOnClickListener {
                if (null == mRightButtonClickListener) {
                    mDialog.dismiss()
                } else mRightButtonClickListener?.onClick(mDialog, DialogInterface.BUTTON_POSITIVE)
            }
        }
    }

    // 配置类
    class AlertParams(val mContext: Context) {
        /**
         * Collects dialog settings, with the same defaults as the controller: centred message,
         * cancelable, and colour 0 meaning the layout's own colour.
         */
        private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

        var mMessageGravity = Gravity.CENTER
        var mIcon: Drawable? = null
        var mTitle: CharSequence? = null
        var mMessage: CharSequence? = null

        var mCustomTopViewId: Int? = null
        var mCustomTopView: View? = null
        var onLayoutCallback: ((ConstraintLayout) -> Unit)? = null

        var mCancelable = true
        var mOnCancelListener: DialogInterface.OnCancelListener? = null
        var mOnDismissListener: DialogInterface.OnDismissListener? = null
        var mOnKeyListener: DialogInterface.OnKeyListener? = null

        var mBottom: CharSequence? = null
        var mBottomTextColor: Int = 0
        var mLeftBottom: CharSequence? = null
        var mLeftBottomTextColor: Int = 0
        var mRightBottom: CharSequence? = null
        var mRightBottomTextColor: Int = 0
        var mBottomButtonListener: DialogInterface.OnClickListener? = null
        var mLeftButtonClickListener: DialogInterface.OnClickListener? = null
        var mRightButtonClickListener: DialogInterface.OnClickListener? = null

        /**
         * Copies the settings into the controller through its setters. Optional values are passed
         * only when non-null, so unset values keep the controller's defaults.
         */
        fun apply(dialog: NewAlertController) {
            dialog.mInflater = this.mInflater
            // Always called, so a params object without a custom top resets the controller's
            // custom top fields to null.
            dialog.setCustomTop(mCustomTopViewId, mCustomTopView, onLayoutCallback)
            if (null != mIcon) {
                dialog.setIcon(mIcon)
            }
            if (null != mTitle) {
                dialog.setTitle(mTitle)
            }
            if (null != mMessage) {
                dialog.setMessage(mMessage, mMessageGravity)
            }
            // Any non-null mBottom, even an empty one, goes through setBottom and skips the pair.
            // setupBottom still shows the pair when that label is empty, and then uses the default
            // labels because the pair's fields were never set.
            if (null != mBottom) {
                dialog.setBottom(mBottom, mBottomTextColor, mBottomButtonListener)
            } else {
                dialog.setLeftAndRightBottom(
                    mLeftBottom,
                    mLeftBottomTextColor,
                    mLeftButtonClickListener,
                    mRightBottom,
                    mRightBottomTextColor,
                    mRightButtonClickListener
                )
            }
        }
    }
}
