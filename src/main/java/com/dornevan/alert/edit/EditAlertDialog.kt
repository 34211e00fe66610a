/*
 * Builds and shows an edit-style alert dialog. EditAlertDialog.Builder collects the title, input
 * hint, input type, up to three buttons with colors and callbacks, and standard dialog listeners
 * into P. create() constructs the dialog, hands P to its EditAlertController through P.apply, then
 * copies the cancelable and listener settings onto the dialog itself. The controller is built from
 * the dialog's window at construction, but installContent() runs only from onCreate, which the
 * framework calls when the dialog is first shown. When automatic soft input is on, the
 * controller's showSoftInput() is started from the show listener.
 */
package com.dornevan.alert.edit

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.zenvora.base.R

class EditAlertDialog protected constructor(context: Context, themeResId: Int = R.style.alert_DialogStyle) : AppCompatDialog(context, themeResId) {
    /**
     * Created during construction from the dialog's window. create() passes P to it before the
     * caller shows the dialog, so the content setup in onCreate runs after P.apply.
     */
    private val mAlert: EditAlertController = EditAlertController(this, window)

    /**
     * Goes through the primary constructor with the default style, then applies cancelable and the
     * cancel listener. A null listener leaves the dialog with no cancel callback.
     */
    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : this(context, R.style.alert_DialogStyle) {
        setCancelable(cancelable)
        setOnCancelListener(cancelListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs when the dialog is first created on show, not when it is constructed, so the
        // controller's content is installed only at that point.
        mAlert.installContent()
    }

    class Builder(context: Context) {

        /**
         * Holds every value set through the builder until create() reads it. String and color
         * resources are resolved against P.mContext at the moment each setter is called.
         */
        private val P: EditAlertController.AlertParams = EditAlertController.AlertParams(context)


        fun setTitle(titleId: Int): Builder {
            P.mTitle = P.mContext.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            P.mTitle = title
            return this
        }

        /**
         * Defaults to true, so create() installs a show listener unless
         * setAutomaticShowSoft(false) was called.
         */
        private var autoShowSoftInput = true
        fun setEditHint(hint:String):Builder{
            P.mInputHint = hint
            return this
        }

        fun setInputType(inputType:Int):Builder{
            P.mInputType = inputType
            return this
        }

        fun setAutomaticShowSoft(show:Boolean) : Builder{
            autoShowSoftInput = show
            return this
        }


        /**
         * The text resource is looked up at once. Omitting the listener stores null and replaces
         * any listener given earlier.
         */
        fun setBottom(bottomId:Int,onClickListener:((dialog: DialogInterface, text: String) -> Unit)? = null) : Builder{
            P.mBottom = P.mContext.getText(bottomId)
            P.mBottomButtonListener = onClickListener
            return this
        }

        fun setBottom(bottom:CharSequence?,onClickListener:((dialog: DialogInterface, text: String) -> Unit)? = null) : Builder{
            P.mBottom = bottom
            P.mBottomButtonListener = onClickListener
            return this
        }

        /**
         * Takes a color resource id and resolves it to a packed ARGB value now. Colors that are
         * already ARGB ints must go through the Int variant below instead.
         */
        fun setBottomTextColor(bottomTextColor:Int):Builder{
            P.mBottomTextColor = ContextCompat.getColor(P.mContext, bottomTextColor)
            return this
        }
        fun setBottomTextColorInt(bottomTextColor:Int):Builder{
            P.mBottomTextColor = bottomTextColor
            return this
        }

        fun setLeftButton(leftBottomId:Int, onClickListener:((dialog: DialogInterface, text: String) -> Unit)? = null) : Builder{
            P.mLeftBottom = P.mContext.getText(leftBottomId)
            P.mLeftButtonClickListener = onClickListener
            return this
        }

        fun setLeftButton(leftBottom:CharSequence?, onClickListener:((dialog: DialogInterface, text: String) -> Unit)? = null):Builder{
            P.mLeftBottom = leftBottom
            P.mLeftButtonClickListener = onClickListener
            return this
        }

        fun setLeftBottomTextColor(bottomTextColor:Int):Builder{
            P.mLeftBottomTextColor = ContextCompat.getColor(P.mContext, bottomTextColor)
            return this
        }
        fun setLeftBottomTextColorInt(bottomTextColor:Int):Builder{
            P.mLeftBottomTextColor = bottomTextColor
            return this
        }


        fun setRightButton(rightButtonId:Int, onClickListener:((dialog: DialogInterface, text: String) -> Unit)? = null) : Builder{
            P.mRightBottom = P.mContext.getText(rightButtonId)
            P.mRightButtonClickListener = onClickListener
            return this
        }

        fun setRightButton(rightButton:CharSequence?,onClickListener:((dialog: DialogInterface, text: String) -> Unit)? = null):Builder{
            P.mRightBottom = rightButton
            P.mRightButtonClickListener = onClickListener
            return this
        }

        /**
         * This shorthand passes null and so clears any right-button click listener set earlier.
         */
        fun setRightButton(rightButtonId: Int) : Builder{
            return setRightButton(rightButtonId,null)
        }
        fun setRightButton(sequence: CharSequence?):Builder{
            return setRightButton(sequence,null)
        }

        /**
         * Like the right-button shorthand, these overloads reset the bottom listener to null.
         */
        fun setBottom(bottomId:Int) : Builder{
            return setBottom(bottomId,null)
        }
        fun setBottom(sequence: CharSequence?) : Builder{
            return setBottom(sequence,null)
        }


        fun setRightBottomTextColor(bottomTextColor:Int):Builder{
            P.mRightBottomTextColor = ContextCompat.getColor(P.mContext, bottomTextColor)
            return this
        }
        fun setRightBottomTextColorInt(bottomTextColor:Int):Builder{
            P.mRightBottomTextColor = bottomTextColor
            return this
        }


        fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            P.mOnCancelListener = onCancelListener
            return this
        }

        fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            P.mOnDismissListener = onDismissListener
            return this
        }

        fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): Builder {
            P.mOnKeyListener = onKeyListener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            P.mCancelable = cancelable
            return this
        }

        /**
         * Reads P only while it runs, so builder calls made afterwards are not passed to the
         * returned dialog by this method.
         */
        fun create(): EditAlertDialog {
            val dialog = EditAlertDialog(P.mContext)
            P.apply(dialog.mAlert)
            dialog.setCancelable(P.mCancelable)
            // A non-cancelable builder skips this call and leaves the dialog's outside-touch
            // setting at its default.
            if (P.mCancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            // The cancel and dismiss listeners are set even when null, while the key listener is
            // set only when present.
            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener)
            }
            if (autoShowSoftInput){
                // A dialog keeps a single show listener, so a caller that later sets its own would
                // replace this one and the soft input would no longer open.
                dialog.setOnShowListener {
                    dialog.mAlert.showSoftInput()
                }
            }
            return dialog
        }

        /**
         * Equivalent to create() followed by Dialog.show(). The shown dialog is returned so that
         * callers can dismiss it later.
         */
        fun show():EditAlertDialog{
            val dialog = create()
            dialog.show()
            return dialog
        }
    }
}
