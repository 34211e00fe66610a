/*
 * Builds and shows a styled alert dialog through a builder. Builder setters store icon, title,
 * message, up to three buttons with colours and listeners, a custom top view and cancel behaviour
 * in one AlertParams object. create() builds a NewAlertDialog with the default style, applies the
 * stored params to its NewAlertController, then copies the cancel, dismiss and key settings onto
 * the dialog. The controller's content is installed in onCreate, which runs when the dialog is
 * first created or shown. setMessage on a built dialog still goes to that same controller.
 */
package com.dornevan.alert

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvora.base.R

class NewAlertDialog : AppCompatDialog {

    /**
     * Assigned in each constructor from this dialog and its window, so it is never uninitialised
     * by the time onCreate or setMessage runs.
     */
    private var mAlert: NewAlertController

    protected constructor(
        context: Context,
        theme: Int = R.style.alert_DialogStyle
    ) : super(context, theme) {
        mAlert = NewAlertController(this, window)
    }

    /**
     * Sets cancelable and the cancel listener on the dialog itself before the controller exists;
     * these are Dialog settings, not controller state.
     */
    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, R.style.alert_DialogStyle) {
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
        mAlert = NewAlertController(this, window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so the dialog's window is set up before the controller
        // installs the stored content into it.
        mAlert.installContent()
    }

    /**
     * Lets the message change after the dialog is built, without going through the Builder.
     */
    fun setMessage(message: CharSequence?) {
        mAlert.setMessage(message)
    }

    class Builder constructor(context: Context) {
        /**
         * Each setter writes here and returns the same Builder, so calls can be chained; a later
         * call to the same setter replaces the earlier value.
         */
        private val mParams: NewAlertController.AlertParams = NewAlertController.AlertParams(context)

        fun setIcon(iconId: Int): Builder {
            // The drawable is looked up now with the params context, not when the dialog is shown.
            mParams.mIcon = ContextCompat.getDrawable(mParams.mContext, iconId)
            return this
        }

        fun setIcon(icon: Drawable?): Builder {
            mParams.mIcon = icon
            return this
        }

        fun setTitle(titleId: Int): Builder {
            mParams.mTitle = mParams.mContext.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            mParams.mTitle = title
            return this
        }

        fun setMessage(messageId: Int): Builder {
            mParams.mMessage = mParams.mContext.getText(messageId)
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            mParams.mMessage = message
            return this
        }

        /**
         * The gravity is stored as given, for example Gravity.CENTER, and is kept next to the
         * message text.
         */
        fun setMessage(messageId: Int, messageGravity: Int): Builder {
            mParams.mMessage = mParams.mContext.getText(messageId)
            mParams.mMessageGravity = messageGravity
            return this
        }

        fun setMessage(message: CharSequence?, messageGravity: Int): Builder {
            mParams.mMessage = message
            mParams.mMessageGravity = messageGravity
            return this
        }


         @JvmOverloads
         fun setBottom(
            bottomId: Int,
            onClickListener: DialogInterface.OnClickListener? = null
        ): Builder {
            mParams.mBottom = mParams.mContext.getText(bottomId)
            mParams.mBottomButtonListener = onClickListener
            return this
        }


        fun setBottom(
            bottomId: Int,
            onClickListener: ((DialogInterface) -> Unit)
        ): Builder {
            mParams.mBottom = mParams.mContext.getText(bottomId)
            // Wraps the lambda as an OnClickListener that passes only the dialog and drops the
            // clicked-button index.
            mParams.mBottomButtonListener = (DialogInterface.OnClickListener { dialog, _ ->
                onClickListener.invoke(dialog)
            })
            return this
        }

        @JvmOverloads
        fun setBottom(
            bottom: CharSequence?,
            onClickListener: DialogInterface.OnClickListener? = null
        ): Builder {
            mParams.mBottom = bottom
            mParams.mBottomButtonListener = onClickListener
            return this
        }


        fun setBottom(
            bottom: CharSequence?,
            onClickListener: ((DialogInterface) -> Unit)
        ): Builder {
            mParams.mBottom = bottom
            mParams.mBottomButtonListener = (DialogInterface.OnClickListener { dialog, _ ->
                onClickListener.invoke(dialog)
            })
            return this
        }


        /**
         * Takes a colour resource id and resolves it with ContextCompat.getColor; for a ready ARGB
         * value such as 0xFFFF0000.toInt(), use setBottomTextColorInt instead.
         */
        fun setBottomTextColor(bottomTextColor: Int): Builder {
            mParams.mBottomTextColor =
                ContextCompat.getColor(mParams.mContext, bottomTextColor)
            return this
        }

       /**
        * Stores the colour int as given, with no resource lookup.
        */
       fun setBottomTextColorInt(bottomTextColor: Int): Builder {
            mParams.mBottomTextColor = bottomTextColor
            return this
        }

        /**
         * Same storage pattern as setBottom, but for the left button's text and listener.
         */
        fun setLeftButton(leftBottomId: Int, onClickListener: DialogInterface.OnClickListener? = null): Builder {
            mParams.mLeftBottom = mParams.mContext.getText(leftBottomId)
            mParams.mLeftButtonClickListener = onClickListener
            return this
        }

        fun setLeftButton(leftBottom: CharSequence?, onClickListener: DialogInterface.OnClickListener? = null): Builder {
            mParams.mLeftBottom = leftBottom
            mParams.mLeftButtonClickListener = onClickListener
            return this
        }

        fun setLeftButton(
            leftBottom: CharSequence?,
            onClickListener: ((DialogInterface) -> Unit)
        ): Builder {
            mParams.mLeftBottom = leftBottom
            mParams.mLeftButtonClickListener = (DialogInterface.OnClickListener { dialog, _ ->
                onClickListener.invoke(dialog)
            })
            return this
        }

        /**
         * Resolves a colour resource for the left button; setLeftBottomTextColorInt takes a raw
         * colour.
         */
        fun setLeftBottomTextColor(bottomTextColor: Int): Builder {
            mParams.mLeftBottomTextColor =
                ContextCompat.getColor(mParams.mContext, bottomTextColor)
            return this
        }

       fun setLeftBottomTextColorInt(bottomTextColor: Int): Builder {
            mParams.mLeftBottomTextColor = bottomTextColor
            return this
        }

        /**
         * Right-button counterpart of setBottom: text from a resource id, with an optional
         * listener.
         */
        @JvmOverloads
        fun setRightButton(rightButtonId: Int, onClickListener: DialogInterface.OnClickListener? = null): Builder {
            mParams.mRightBottom = mParams.mContext.getText(rightButtonId)
            mParams.mRightButtonClickListener = onClickListener
            return this
        }

        fun setRightButton(
            rightButtonId: Int,
            onClickListener: ((DialogInterface) -> Unit)
        ): Builder {
            mParams.mRightBottom = mParams.mContext.getText(rightButtonId)
            mParams.mRightButtonClickListener = (DialogInterface.OnClickListener { dialog, _ ->
                onClickListener.invoke(dialog)
            })
            return this
        }

        @JvmOverloads
        fun setRightButton(
            rightButton: CharSequence?,
            onClickListener: DialogInterface.OnClickListener? = null
        ): Builder {
            mParams.mRightBottom = rightButton
            mParams.mRightButtonClickListener = onClickListener
            return this
        }

        fun setRightButton(
            rightButton: CharSequence?,
            onClickListener: ((DialogInterface) -> Unit)
        ): Builder {
            mParams.mRightBottom = rightButton
            mParams.mRightButtonClickListener = (DialogInterface.OnClickListener { dialog, _ ->
                onClickListener.invoke(dialog)
            })

            return this
        }

        /**
         * Resolves a colour resource for the right button; setRightBottomTextColorInt takes a raw
         * colour.
         */
        fun setRightBottomTextColor(bottomTextColor: Int): Builder {
            mParams.mRightBottomTextColor =
                ContextCompat.getColor(mParams.mContext, bottomTextColor)
            return this
        }

       fun setRightBottomTextColorInt(bottomTextColor: Int): Builder {
            mParams.mRightBottomTextColor = bottomTextColor
            return this
        }

        fun setCustomTopView(
            customTopViewId: Int,
            onLayoutCallback: ((ConstraintLayout) -> Unit)? = null
        ): Builder {
            mParams.mCustomTopViewId = customTopViewId
            mParams.onLayoutCallback = onLayoutCallback
            // Clears any View set earlier, so only the layout id and its callback are used for the
            // top area.
            mParams.mCustomTopView = null
            return this
        }

        fun setCustomTopView(
            customTopView: View
        ): Builder {
            mParams.mCustomTopView = customTopView
            // Clears any layout id set earlier; onLayoutCallback is not cleared here.
            mParams.mCustomTopViewId = null//优先级第一是自定义view
            return this
        }

       /**
        * Stored here and only set on the dialog in create().
        */
       fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            mParams.mOnCancelListener = onCancelListener
            return this
        }

        fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            mParams.mOnDismissListener = onDismissListener
            return this
        }

        /**
         * Stored here; create() sets it on the dialog only when it is non-null.
         */
        fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): Builder {
            mParams.mOnKeyListener = onKeyListener
            return this
        }

        /**
         * Defaults are whatever AlertParams starts with; create() also uses this flag to decide
         * whether touching outside cancels.
         */
        fun setCancelable(cancelable: Boolean): Builder {
            mParams.mCancelable = cancelable
            return this
        }


        /**
         * 立刻显示dialogs
         */
        fun show(): NewAlertDialog {
            // create() builds a new dialog each time, so calling show() twice shows two separate
            // dialogs.
            val qmxAlertDialog = create()
            qmxAlertDialog.show()
            return qmxAlertDialog
        }

        fun create(): NewAlertDialog {
            val qmxAlertDialog = NewAlertDialog(
                mParams.mContext
            )
            // Applying the params before any show means the controller has its content ready when
            // onCreate calls installContent.
            mParams.apply(qmxAlertDialog.mAlert)
            qmxAlertDialog.setCancelable(mParams.mCancelable)
            // Only the true case enables cancel on outside touch; when false, setCancelable(false)
            // above already stops cancelling, and outside touch is left unchanged.
            if (mParams.mCancelable) {
                qmxAlertDialog.setCanceledOnTouchOutside(true)
            }
            // Set even when null, which clears any listener the dialog already had.
            qmxAlertDialog.setOnCancelListener(mParams.mOnCancelListener)
            qmxAlertDialog.setOnDismissListener(mParams.mOnDismissListener)
            mParams.mOnKeyListener?.apply {
                qmxAlertDialog.setOnKeyListener(mParams.mOnKeyListener)
            }
            return qmxAlertDialog
        }

    }
}
