/*
 * Gives all three TextWatcher callbacks empty default bodies. An implementer can then override one
 * of them, for example afterTextChanged, and still be passed anywhere a TextWatcher is expected.
 */
package com.zenvora.base.listener

import android.text.Editable
import android.text.TextWatcher

interface TextWatcherListener : TextWatcher {
    override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {}

    override fun onTextChanged(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {}

    override fun afterTextChanged(text: Editable?) {}
}
