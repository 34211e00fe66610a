/*
 * Draws a dialog as a banner at the top of the window, set up through its nested Builder. The
 * Builder collects the icon, title, message and click listener, and create hands the Builder to
 * the dialog. The views are filled in onCreate, which runs on the first show, so the Builder must
 * be attached before show is called. After showing, outside taps are enabled after one second, and
 * the banner dismisses itself after three seconds.
 */
package com.norroro.im.notification

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import com.norroro.im.R
import com.zenvora.base.utils.HandlerHelper

class TopBannerNotificationDialog(context: Context) : AppCompatDialog(context, R.style.im_TopBannerNotificationDialogStyle) {

    companion object {
        private const val DELAY_MILLIS = 3000L
    }

    /**
     * Stays null until create attaches the Builder; while it is null, the texts stay empty and the
     * icon falls back to the launcher icon.
     */
    private var mBuilder: Builder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installContent()
    }

    private fun apply(builder: Builder) {
        mBuilder = builder
    }

    private fun installContent() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.im_dialog_top_banner_notification)

        // Each view lookup is null-safe, so if the layout lacks one of these ids, that field is
        // skipped rather than crashing.
        findViewById<ImageView>(R.id.top_banner_notification_icon)?.run {
            setImageDrawable(mBuilder?.mIcon ?: ContextCompat.getDrawable(this@TopBannerNotificationDialog.context, R.mipmap.ic_launcher))
        }

        findViewById<TextView>(R.id.top_banner_notification_title)?.run {
            text = mBuilder?.mTitleText
        }

        findViewById<TextView>(R.id.top_banner_notification_message)?.run {
            text = mBuilder?.mMessageText
        }

        findViewById<View>(R.id.root_view)?.run {
            // Nothing in this handler dismisses the banner; the Builder's listener alone decides
            // what a tap does.
            setOnClickListener { mBuilder?.mButtonClickListener?.onClick(it) }
        }
    }

    override fun show() {
        super.show()
        window?.apply {
            setGravity(Gravity.TOP)
            setWindowAnimations(R.style.im_TopBannerNotificationDialogAnimation)
        }

        // create turns off outside-touch cancel, so a stray tap outside cannot close the banner
        // during the first second; after that it can, and at three seconds it closes anyway.
        HandlerHelper.postDelayed(1000L) { setCanceledOnTouchOutside(true) }
        HandlerHelper.postDelayed(DELAY_MILLIS) { dismiss() }
    }

    class Builder(private val context: Context) {
        internal var mIcon: Drawable? = null
        internal var mTitleText: CharSequence? = null
        internal var mMessageText: CharSequence? = null
        internal var mButtonClickListener: View.OnClickListener? = null

        fun setIcon(iconId: Int): Builder {
            mIcon = ContextCompat.getDrawable(context, iconId)
            return this
        }

        fun setIcon(icon: Drawable?): Builder {
            mIcon = icon
            return this
        }

        fun setTitle(titleId: Int): Builder {
            mTitleText = context.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            mTitleText = title
            return this
        }

        fun setMessage(messageId: Int): Builder {
            mMessageText = context.getText(messageId)
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            mMessageText = message
            return this
        }

        @JvmOverloads
        fun setBottom(
            onClickListener: View.OnClickListener? = null
        ) = apply {
            mButtonClickListener = onClickListener
        }

        fun create(): TopBannerNotificationDialog {
            return TopBannerNotificationDialog(context).apply {
                // Inside this apply block, apply(this@Builder) resolves to the dialog's private
                // apply, which stores the Builder, not to the scope function.
                apply(this@Builder)
                setCanceledOnTouchOutside(false)
            }
        }

        fun show(): TopBannerNotificationDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }
    }
}
