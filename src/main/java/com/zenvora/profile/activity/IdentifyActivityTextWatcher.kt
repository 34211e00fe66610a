/*
 * Text watcher shared by both IdentifyActivity fields. Each change ignores the changed text s and
 * re-reads both fields, recolours both underlines, then re-evaluates the submit button.
 */
package com.zenvora.profile.activity

import android.view.View
import android.widget.EditText
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.profile.R

class IdentifyActivityTextWatcher(private val activity: IdentifyActivity) : TextWatcherListener {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        activity.apply {
            spliteActivite(
                findViewById<View>(R.id.line1),
                findViewById<EditText>(R.id.et_name).text.toString().isNotEmpty()
            )
            spliteActivite(
                findViewById<View>(R.id.line2),
                findViewById<EditText>(R.id.et_id).text.toString().isNotEmpty()
            )
            // Runs after the underline updates and checks both fields' current text, so the button
            // state never depends on which field changed.
            changeButtonState()
        }
    }
}
