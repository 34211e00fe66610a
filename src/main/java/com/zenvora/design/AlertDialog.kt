/*
 * A Builder gathers the dialog's content through chainable setters, and create() hands that
 * Builder itself, not a copy, to the dialog and applies its cancel flag. In onCreate the dialog
 * reads those params and fills or hides each part of the design_alert_dialog layout in turn: the
 * title, the message, the custom view and the close icon, and then the two buttons through
 * setupButton. The message and the custom view share one slot, so setting a custom view in either
 * form hides the message.
 */
package com.zenvora.design

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.zenvora.base.BaseDialog

/**
 * Alert with a title, a message or a custom view, an optional close icon and up to two buttons,
 * built with Builder. The positive button sits on the left and the negative one, the emphasised
 * button, on the right; a button without text is hidden. A button with a listener leaves closing
 * to the listener, a button without one closes the dialog.
 */
class AlertDialog private constructor(context: Context, private val params: Builder) :
    BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.design_alert_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val titleView = findViewById<TextView>(R.id.design_alert_title)
        // A null title and an empty title both hide the title row.
        if (params.title.isNullOrEmpty()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = params.title
        }

        val messageView = findViewById<TextView>(R.id.design_alert_message)
        // A custom view takes the message's place.
        if (params.message.isNullOrEmpty() || params.view != null || params.viewLayoutResId != 0) {
            messageView.visibility = View.GONE
        } else {
            messageView.text = params.message
            // These three are only ever set together, by setMessageStyle, so either all of them
            // apply or the layout's own style stays; TextView.setTextSize reads the float as sp.
            params.messageGravity?.let { messageView.gravity = it }
            params.messageTextSize?.let { messageView.textSize = it }
            params.messageColorRes?.let { messageView.setTextColor(ContextCompat.getColor(context, it)) }
        }

        val customView = findViewById<FrameLayout>(R.id.design_alert_custom)
        // A view object wins over a layout id, though each setView overload clears the other
        // source. The layout is inflated against customView only to get its layout params and is
        // not attached, because addView below attaches it.
        val view = params.view
            ?: params.viewLayoutResId.takeIf { it != 0 }?.let {
                LayoutInflater.from(context).inflate(it, customView, false)
            }
        if (view == null) {
            customView.visibility = View.GONE
        } else {
            // A view that is still attached elsewhere is moved here.
            (view.parent as? ViewGroup)?.removeView(view)
            // The spacing stays 0 unless the five-argument setView set it, and the other setView
            // overloads leave any earlier spacing in place.
            customView.setPadding(params.viewSpacingLeft, params.viewSpacingTop, params.viewSpacingRight, params.viewSpacingBottom)
            customView.addView(view)
        }

        val closeView = findViewById<ImageView>(R.id.design_alert_close)
        closeView.visibility = if (params.showClose) View.VISIBLE else View.GONE
        // This uses dismiss and not cancel, so an OnCancelListener is not told about a tap on the
        // close icon.
        closeView.setOnClickListener { dismiss() }

        // The DialogInterface constant passed as which lets one listener shared by both buttons
        // tell which button was tapped.
        setupButton(findViewById(R.id.design_alert_positive), params.positiveText, params.positiveListener, DialogInterface.BUTTON_POSITIVE)
        setupButton(findViewById(R.id.design_alert_negative), params.negativeText, params.negativeListener, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun setupButton(button: TextView, text: CharSequence?, listener: DialogInterface.OnClickListener?, which: Int) {
        // Only null hides the button; an empty text still shows an empty button.
        if (text == null) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        button.setOnClickListener {
            // With a listener the dialog stays open until the listener dismisses it.
            if (listener == null) dismiss() else listener.onClick(this, which)
        }
    }

    class Builder(private val context: Context) {
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var messageGravity: Int? = null
        internal var messageTextSize: Float? = null
        internal var messageColorRes: Int? = null
        internal var view: View? = null
        /**
         * 0 means no layout was given.
         */
        internal var viewLayoutResId: Int = 0
        internal var viewSpacingLeft = 0
        internal var viewSpacingTop = 0
        internal var viewSpacingRight = 0
        internal var viewSpacingBottom = 0
        internal var showClose = false
        /**
         * By default true, so both the back key and a touch outside close the dialog unless
         * setCancelable(false) was called.
         */
        internal var cancelable = true
        internal var positiveText: CharSequence? = null
        internal var positiveListener: DialogInterface.OnClickListener? = null
        internal var negativeText: CharSequence? = null
        internal var negativeListener: DialogInterface.OnClickListener? = null

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            this.message = message
            return this
        }

        /**
         * textSize is in sp; color is a colour resource id.
         */
        fun setMessageStyle(gravity: Int, textSize: Float, @ColorRes color: Int): Builder {
            messageGravity = gravity
            messageTextSize = textSize
            messageColorRes = color
            return this
        }

        fun setView(view: View): Builder {
            this.view = view
            // Setting a view drops any layout id set before it, so whichever setView call comes
            // last wins.
            viewLayoutResId = 0
            return this
        }

        /**
         * The spacings are pixels kept between the view and the dialog's content area.
         */
        fun setView(view: View, left: Int, top: Int, right: Int, bottom: Int): Builder {
            // Delegating here also clears any layout id set before.
            setView(view)
            viewSpacingLeft = left
            viewSpacingTop = top
            viewSpacingRight = right
            viewSpacingBottom = bottom
            return this
        }

        fun setView(@LayoutRes layoutResId: Int): Builder {
            // Setting a layout drops any view object set before it.
            view = null
            viewLayoutResId = layoutResId
            return this
        }

        fun showClose(showClose: Boolean): Builder {
            this.showClose = showClose
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            positiveText = text
            positiveListener = listener
            return this
        }

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            negativeText = text
            negativeListener = listener
            return this
        }

        /**
         * The string resource is resolved at once with the Builder's context and stored as the
         * CharSequence.
         */
        fun setNegativeButton(@StringRes textId: Int, listener: DialogInterface.OnClickListener?): Builder =
            setNegativeButton(context.getText(textId), listener)

        fun create(): AlertDialog {
            // The dialog keeps this Builder, so setters called after create still take effect if
            // they run before the dialog's onCreate.
            val dialog = AlertDialog(context, this)
            dialog.setCancelable(cancelable)
            // One flag drives both the back key and the outside touch.
            dialog.setCanceledOnTouchOutside(cancelable)
            return dialog
        }
    }
}
