/*
 * A chat footer that holds a text input, a filter label with its popup, and a tv_no_speak text
 * that can replace the input. ChatInputTextWatcher mirrors typed text into inputString, and the
 * keyboard's send action calls speak() on the host ClassChatActivity, which the Context must be.
 * Tapping ll_look_all creates the ContentTypePopWindow once and then toggles it. forbidTalkType
 * and talkType swap the input for tv_no_speak and back.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.activity.ClassChatActivity
import com.zenvora.qmx.classes.dialog.ContentTypePopWindow

class ClassChatBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val textWatcher by lazy {
        ChatInputTextWatcher(this)
    }

    private var popWindow: ContentTypePopWindow? = null
    private val mContext = context
    /**
     * Public so that ChatInputTextWatcher can write it on each edit.
     */
    var inputString: String? = null

    init {
        inflate(context, R.layout.view_class_chat_bottom, this)
        setEdit()
        setPopWindow()
    }


    private fun setEdit() {
        findViewById<EditText>(R.id.et_input).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.et_input).setOnEditorActionListener { v, actionId, event ->
            // Send the message on the keyboard's send action, then clear the input
            if (actionId == EditorInfo.IME_ACTION_SEND
                ) {
                (mContext as ClassChatActivity).speak()
                // speak() runs first, so inputString still holds the typed text while it executes;
                // clearing afterwards fires the watcher and leaves inputString empty.
                findViewById<EditText>(R.id.et_input).setText(null)
            }
            // Returning false leaves the action unconsumed, so the editor's default handling may
            // still run.
            return@setOnEditorActionListener false
        }
    }

    private fun setPopWindow() {
        val faceView = LayoutInflater.from(mContext).inflate(R.layout.pop_content_type, null)
        // A separate copy of the popup layout is measured at its natural size so the offsets are
        // known before the popup is first shown.
        faceView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val faceWidth: Int = faceView.measuredWidth
        val faceHeight: Int = faceView.measuredHeight

        findViewById<LinearLayout>(R.id.ll_look_all).setOnClickListener {
            if (popWindow == null) {
                popWindow = ContentTypePopWindow(mContext)
            }
            popWindow?.let { pop ->
                if (pop.isShowing) {
                    pop.dismiss()
                } else {
                    // For an anchor at x=100 with width 200 and a popup 120 wide, x is
                    // 100+100-60=140; y is the anchor's top minus the popup height.
                    val location = IntArray(2)
                    findViewById<LinearLayout>(R.id.ll_look_all).getLocationOnScreen(location)
                    if (findViewById<LinearLayout>(R.id.ll_look_all) != null) {
                        // Show the popup centred horizontally just above the anchor
                        pop.showAtLocation(
                            findViewById<LinearLayout>(R.id.ll_look_all),
                            Gravity.NO_GRAVITY,
                            (location[0] + findViewById<LinearLayout>(R.id.ll_look_all).width / 2 - faceWidth / 2),
                            ((location[1] - faceHeight))
                        )
                    } else {
                        Log.e("ClassChatBottomView", "ll_look_all未初始化")
                    }
                }
            }
        }
    }

    fun setTypeText(typeText: String?) {
        findViewById<TextView>(R.id.tv_type).text = typeText
    }

    fun dismissPopWindow() {
        popWindow?.dismiss()
    }

    /**
     * Hides the soft keyboard through the activity window's token before hiding the input, so the
     * keyboard does not stay open for a field that is gone.
     */
    fun forbidTalkType() {
        val inputMethodManager =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(
            (mContext as ClassChatActivity).window?.decorView?.windowToken,
            0
        )
        findViewById<EditText>(R.id.et_input).gone()
        findViewById<TextView>(R.id.tv_no_speak).show()
    }

    fun talkType() {
        findViewById<EditText>(R.id.et_input).show()
        findViewById<TextView>(R.id.tv_no_speak).gone()
    }
}
