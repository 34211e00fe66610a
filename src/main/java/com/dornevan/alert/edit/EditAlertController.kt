/*
 * Builds and drives the body of an edit dialog: a title, one text field with a clear button, and
 * either a single bottom button or a left/right pair. Settings are first stored in fields, often
 * copied in by AlertParams.apply. installContent then sets the fixed layout, looks up the views
 * through the window and binds the stored values to them. Setters called after installContent also
 * update views that are already bound, but only some properties. Each button click hands the
 * dialog and the field's current text to its listener, or dismisses the dialog when no listener is
 * set.
 */
package com.dornevan.alert.edit

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.dornevan.alert.efficientSetVisibility
import com.zenvora.base.R
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setGoneOrVisible

/**
 * 弹窗内容控制器
 */
class EditAlertController(private val mDialog: EditAlertDialog, private val mWindow: Window?) {

    private var mTitle: CharSequence? = null

    private var mHint: CharSequence? = null
    private var mInputType: Int = InputType.TYPE_CLASS_TEXT

    /**
     * When this is non-empty, setupBottom picks single-button mode. When it is null or empty, the
     * left/right pair is shown instead.
     */
    private var mBottom: CharSequence? = null
    private var mBottomTextColor: Int = 0

    private var mLeftBottom: CharSequence? = null
    private var mLeftBottomTextColor: Int = 0
    private var mRightBottom: CharSequence? = null
    private var mRightBottomTextColor: Int = 0

    private var mTitleView: TextView? = null

    private var mEditText: EditText? = null

    private var mBottomView: TextView? = null
    private var mLeftBottomView: TextView? = null
    private var mRightBottomView: TextView? = null

    private var mRootLayoutId: Int = 0

    /**
     * The click handlers read these fields when clicked, so a listener replaced after
     * installContent takes effect without rebinding the buttons.
     */
    private var mBottomClickListener: ((DialogInterface, String) -> Unit)? = null
    private var mLeftButtonClickListener: ((DialogInterface, String) -> Unit)? = null
    private var mRightButtonClickListener: ((DialogInterface, String) -> Unit)? = null

    private var mInflater: LayoutInflater? = null

    /**
     * setupView reads the stored fields only once, so settings should be stored before this call.
     * With a null window no view is bound, and later setters then only change fields.
     */
    fun installContent() {
        mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        selectLayoutId()
        mDialog.setContentView(mRootLayoutId)
        setupView()
    }

    private fun selectLayoutId() {
        mRootLayoutId = R.layout.alert_dialog_common_edit
    }

    private fun setupView() {
        setupContent()
        setupBottom()
    }

    private fun setupContent() {
        val mWindow = mWindow ?: return
        mWindow.findViewById<TextView>(R.id.alert_dialog_title).apply {
            // A null or empty title hides the view. The reference is kept either way, so setTitle
            // can update the view later.
            if (mTitle.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = mTitle
            }
            mTitleView = this
        }

        mEditText = mWindow.findViewById(R.id.alert_dialog_edit)
        mEditText?.apply {
            hint = mHint
            inputType = mInputType
            // mTextWatcher is already set here, because property initializers run at construction,
            // before installContent can be called.
            addTextChangedListener(mTextWatcher)
        }

        // Clearing the text fires afterTextChanged, which in turn updates the clear button's own
        // visibility.
        mWindow.findViewById<View>(R.id.alert_dialog_edit_clear)?.apply {
            setOnClickListener {
                mEditText?.text?.clear()
            }
        }
    }

    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Passes whether the text is empty to setGoneOrVisible for the clear button. Until the
            // first edit, the button keeps the visibility the layout gives it.
            mWindow?.findViewById<View>(R.id.alert_dialog_edit_clear)?.apply {
                setGoneOrVisible(s?.toString().isNullOrEmpty())
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    private fun setupBottom() {
        val mWindow = mWindow ?: return
        // For example, an mBottom of null or "" shows the left and right buttons, while an mBottom
        // of "OK" shows only alert_bottom.
        if (mBottom.isNullOrEmpty()) {
            //左右按钮
            mWindow.findViewById<View>(R.id.alert_bottom).apply {
                efficientSetVisibility(View.GONE)
            }

            // The default labels are written back into the fields, so later reads of these fields
            // see them too.
            if (TextUtils.isEmpty(mLeftBottom)) {
                mLeftBottom = "取消"
            }
            if (TextUtils.isEmpty(mRightBottom)) {
                mRightBottom = "确定"
            }

            mWindow.findViewById<TextView>(R.id.alert_bottom_left).apply {
                efficientSetVisibility(View.VISIBLE)
                // With 0, the default, the layout's own text color is kept. Any other value is
                // applied.
                if (mLeftBottomTextColor != 0) {
                    setTextColor(mLeftBottomTextColor)
                }
                text = mLeftBottom
                // A set listener does not dismiss the dialog by itself. It gets the dialog and the
                // text, or an empty string when no EditText was found, and decides what to do.
                setOnClickListener {
                    val listener = mLeftButtonClickListener
                    if (listener == null) {
                        mDialog.dismiss()
                    } else {
                        listener.invoke(mDialog, mEditText?.text?.toString() ?: "")
                    }
                }
                mLeftBottomView = this
            }

            mWindow.findViewById<TextView>(R.id.alert_bottom_right).apply {
                efficientSetVisibility(View.VISIBLE)
                if (mRightBottomTextColor != 0) {
                    setTextColor(mRightBottomTextColor)
                }
                text = mRightBottom
                setOnClickListener {
                    val listener = mRightButtonClickListener
                    if (listener == null) {
                        mDialog.dismiss()
                    } else {
                        listener.invoke(mDialog, mEditText?.text?.toString() ?: "")
                    }
                }
                mRightBottomView = this
            }
        } else {
            // Color, text and click handling mirror the paired buttons. The visibility of
            // alert_bottom is not set here, so it stays as the layout defines it.
            mWindow.findViewById<TextView>(R.id.alert_bottom).apply {
                if (mBottomTextColor != 0) {
                    setTextColor(mBottomTextColor)
                }
                text = mBottom
                setOnClickListener {
                    val listener = mBottomClickListener
                    if (listener == null) {
                        mDialog.dismiss()
                    } else {
                        listener.invoke(mDialog, mEditText?.text?.toString() ?: "")
                    }
                }
                mBottomView = this
            }

            //左右按钮
            mWindow.findViewById<View>(R.id.alert_bottom_left).apply {
                setGone()
            }
            mWindow.findViewById<View>(R.id.alert_bottom_right).apply {
                setGone()
            }
        }
    }

    /**
     * Stores the title. Once installContent has bound the view, it also applies the title at once,
     * using the same rule that null or empty hides the view.
     */
    fun setTitle(title: CharSequence?) {
        mTitle = title
        if (mTitleView != null) {
            if (TextUtils.isEmpty(title)) {
                mTitleView?.visibility = View.GONE
            } else {
                mTitleView?.visibility = View.VISIBLE
                mTitleView?.text = title
            }
        }
    }

    /**
     * Both values are stored for setupContent and also applied right away if the EditText already
     * exists.
     */
    fun setEdit(message: CharSequence?, inputType: Int) {
        mHint = message
        mInputType = inputType
        mEditText?.apply {
            hint = message
            this.inputType = inputType
        }
    }

    /**
     * Does nothing until installContent has bound the EditText. Otherwise the keyboard request is
     * posted on the view with a 200 ms delay.
     */
    fun showSoftInput() {
        mEditText?.apply {
            postDelayed({
                KeyboardUtils.showSoftInput(this)
            }, 200)
        }
    }

    /**
     * After installContent, only the text and click handling of the bound button change. The color
     * and the choice between single and paired buttons are applied only in setupBottom.
     */
    fun setBottom(
        bottom: CharSequence?,
        bottomTextColor: Int,
        listener: ((DialogInterface, String) -> Unit)?
    ) {
        this.mBottom = bottom
        this.mBottomTextColor = bottomTextColor
        this.mBottomClickListener = listener

        mBottomView?.apply {
            text = bottom
            setOnClickListener {
                val listener = mBottomClickListener
                if (listener == null) {
                    mDialog.dismiss()
                } else {
                    listener.invoke(mDialog, mEditText?.text?.toString() ?: "")
                }
            }
        }
    }

    /**
     * Labels are applied to bound views exactly as given. The default texts for null or empty
     * labels are filled in only inside setupBottom.
     */
    fun setLeftAndRightBottom(
        leftBottom: CharSequence?,
        leftBottomTextColor: Int,
        leftButtonClickListener: ((DialogInterface, String) -> Unit)?,
        rightBottom: CharSequence?,
        rightBottomTextColor: Int,
        rightButtonClickListener: ((DialogInterface, String) -> Unit)?
    ) {
        this.mLeftBottom = leftBottom
        this.mLeftBottomTextColor = leftBottomTextColor
        this.mLeftButtonClickListener = leftButtonClickListener

        mLeftBottomView?.apply {
            text = leftBottom
            setOnClickListener {
                val listener = mLeftButtonClickListener
                if (listener == null) {
                    mDialog.dismiss()
                } else {
                    listener.invoke(mDialog, mEditText?.text?.toString() ?: "")
                }
            }
        }

        this.mRightBottom = rightBottom
        this.mRightBottomTextColor = rightBottomTextColor
        this.mRightButtonClickListener = rightButtonClickListener

        mRightBottomView?.apply {
            text = rightBottom
            setOnClickListener {
                val listener = mRightButtonClickListener
                if (listener == null) {
                    mDialog.dismiss()
                } else {
                    listener.invoke(mDialog, mEditText?.text?.toString() ?: "")
                }
            }
        }
    }

    /**
     * Holds builder-side settings and copies some of them into a controller through apply. The
     * cancel, dismiss and key listeners and mCancelable are not read by apply.
     */
    class AlertParams(val mContext: Context) {
        private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

        var mTitle: CharSequence? = null

        var mInputHint: String? = null
        var mInputType: Int = InputType.TYPE_CLASS_TEXT

        var mBottom: CharSequence? = null
        var mBottomTextColor: Int = 0

        var mLeftBottom: CharSequence? = null
        var mLeftBottomTextColor: Int = 0
        var mRightBottom: CharSequence? = null
        var mRightBottomTextColor: Int = 0

        var mCancelable: Boolean = true
        var mOnCancelListener: DialogInterface.OnCancelListener? = null
        var mOnDismissListener: DialogInterface.OnDismissListener? = null
        var mOnKeyListener: DialogInterface.OnKeyListener? = null

        var mLeftButtonClickListener: ((DialogInterface, String) -> Unit)? = null
        var mRightButtonClickListener: ((DialogInterface, String) -> Unit)? = null
        var mBottomButtonListener: ((DialogInterface, String) -> Unit)? = null


        /**
         * Title and hint are copied only when non-null, so mInputType is never applied on its own
         * without a hint. A null mBottom selects the paired buttons. An empty but non-null mBottom
         * goes to setBottom, yet setupBottom still shows the pair, because it tests for null or
         * empty.
         */
        fun apply(dialog: EditAlertController) {
            dialog.mInflater = mInflater
            if (mTitle != null) {
                dialog.setTitle(mTitle)
            }
            if (mInputHint != null) {
                dialog.setEdit(mInputHint, mInputType)
            }
            if (mBottom == null) {
                dialog.setLeftAndRightBottom(
                    mLeftBottom, mLeftBottomTextColor, mLeftButtonClickListener,
                    mRightBottom, mRightBottomTextColor, mRightButtonClickListener
                )
            } else {
                dialog.setBottom(mBottom, mBottomTextColor, mBottomButtonListener)
            }
        }
    }
}
