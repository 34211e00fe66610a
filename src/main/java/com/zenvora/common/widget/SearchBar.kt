/*
 * Wraps an inflated search layout, styling its edit text, search icon and clear button from XML
 * attributes, and forwards edit-text calls through its own methods. The clear button's visibility
 * follows the text. The text watcher toggles it as the user types, and a focus change shows it
 * only when the field is focused and holds text. A focus listener registered on the bar is stored
 * rather than attached to the bar itself. It fires from the edit text's focus changes and reports
 * the bar as the view.
 */
package com.zenvora.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.allen.library.helper.ShapeBuilder
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.utils.dp
import com.zenvora.common.R
import kotlinx.android.synthetic.main.search_bar.view.*

@SuppressLint("NonConstantResourceId")
class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // Set through the overridden setOnFocusChangeListener; while it is null, focus changes only
    // update the clear button.
    private var focusChangeListener: OnFocusChangeListener? = null

    init {
        // Inflation must come first, since the synthetic view references below resolve against the
        // inflated children.
        inflate(context, R.layout.search_bar, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBar)
        val bgColor = typedArray.getColor(R.styleable.SearchBar_bgcolor, Color.WHITE)
        val radius = typedArray.getDimension(R.styleable.SearchBar_radius, 4f.dp)
        // Background colour and corner radius are applied to the container behind the edit text;
        // the radius falls back to 4dp when the attribute is absent.
        ShapeBuilder().setShapeSolidColor(bgColor).setShapeCornersRadius(radius).into(sb_et_container)
        val hintTextColor = typedArray.getColor(R.styleable.SearchBar_hintTextColor, Color.WHITE)
        val textColor = typedArray.getColor(R.styleable.SearchBar_TextColor, Color.WHITE)
        sb_et.setHintTextColor(hintTextColor)
        sb_et.setTextColor(textColor)
        val searchIcon =
            typedArray.getResourceId(R.styleable.SearchBar_searchIcon, R.drawable.ic_search_white)

        val cleanIcon =
            typedArray.getResourceId(R.styleable.SearchBar_cleanIcon, R.drawable.ic_search_clean)
        iv_search.setImageResource(searchIcon)
        sb_cancel.setImageResource(cleanIcon)
        // When the hintText attribute is missing, a fixed default hint is used.
        var hintText = typedArray.getString(R.styleable.SearchBar_hintText)
        if (hintText == null) {
            hintText = "股票名称/代码/板块"
        }
        setHint(hintText)
        // Shows the clear button only when the field gains focus while holding text; losing focus
        // always hides it.
        sb_et.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && !TextUtils.isEmpty(sb_et.text.toString())) {
                sb_cancel.visibility=View.VISIBLE
            } else {
                sb_cancel.visibility=View.GONE
            }
            if (focusChangeListener != null) {
                focusChangeListener!!.onFocusChange(this, hasFocus)
            }
        }
        
        // Clearing the text fires the watcher below, which then hides the button.
        sb_cancel.setOnClickListener { sb_et.setText("") }
        sb_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Hides the clear button when the text is empty and shows it otherwise, whatever
                // the focus state.
                sb_cancel.goneElseShow { TextUtils.isEmpty(sb_et.text.toString()) }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }

    override fun setOnFocusChangeListener(l: OnFocusChangeListener) {
        focusChangeListener = l
    }

    override fun clearFocus() {
        sb_et_container.clearFocus()
    }

    fun setHint(hintText: String) {
        sb_et.setHint(hintText)
    }

    fun setText(text: CharSequence) {
        sb_et.setText(text)
    }

    fun getText(): CharSequence {
        return sb_et.text
    }

    // Moves the cursor only when index does not exceed the text length; for text of length 5,
    // index 5 puts it at the end and 6 is ignored.
    fun setEditIndex(index: Int) {
        if (sb_et.text.length >= index) {
            sb_et.setSelection(index)
        }
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        sb_et.addTextChangedListener(textWatcher)
    }

    // Takes a colour resource id, not a colour value.
    fun setTextColor(resId: Int) {
        sb_et.setTextColor(resources.getColor(resId))
    }
}
