/*
 * Builds a labelled form row from XML attributes: a title, a required-mark flag, a phone flag and
 * a type string that picks which of three frames (static text, editable field or tappable
 * selector) is shown. After construction, callers fill the row through the setters and read it
 * back through the getters. A single OnItemClickListener receives the companion-object codes for
 * selector taps, every text change and loss of focus in the field. setFrameBg reuses the
 * regexMobile check to repaint the input frame's border gray or red with two ShapeBuilders
 * prepared in init.
 */
package com.zenvora.profile.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeFrameLayout
import com.blankj.utilcode.util.RegexUtils
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.dp
import com.zenvora.profile.R

class InputInfoView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        ConstraintLayout(context, attrs, defStyle) {

    /**
     * Single receiver for every event code; it stays null until setOnItemClick is called, so
     * events raised before that are dropped.
     */
    private var listener : OnItemClickListener? = null
    /**
     * Kept after init because setNoInputContent and setSelectContent compare it against "0" and
     * "2" before writing anything.
     */
    private var type : String? = null
    /**
     * Both builders share radius, stroke width and white fill and differ only in stroke color;
     * they are assigned at the end of init and applied by setFrameBg.
     */
    private var builderGray : ShapeBuilder? = null
    private var builderRed : ShapeBuilder? = null

    init {
        View.inflate(context, R.layout.view_input_info, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.InputInfoView)

        findViewById<TextView>(R.id.tv_input_title).text =
            array.getString(R.styleable.InputInfoView_input_info_title)

        this.type = array.getString(R.styleable.InputInfoView_input_info_type)
        val must = array.getBoolean(R.styleable.InputInfoView_input_info_must,false)
        val phone = array.getBoolean(R.styleable.InputInfoView_input_info_phone,false)

        // A type other than "0", "1" or "2", including null when the attribute is absent, shows
        // none of the frames here and leaves the layout's own visibility.
        when(this.type) {
            "0" -> findViewById<ShapeFrameLayout>(R.id.sfl_no_input).show()
            "1" -> findViewById<ShapeFrameLayout>(R.id.sfl_input).show()
            "2" -> findViewById<ShapeFrameLayout>(R.id.sfl_select).show()
        }

        findViewById<TextView>(R.id.tv_input_must).showElseGone {
            must
        }
        // Phone mode applies only to the editable type: a numeric keyboard plus a length cap, so a
        // pasted 13-digit string is cut to its first 11 characters.
        if(this.type == "1" && phone){
            findViewById<EditText>(R.id.et_input).inputType = InputType.TYPE_CLASS_NUMBER
            findViewById<EditText>(R.id.et_input).filters = arrayOf(InputFilter.LengthFilter(11))
        }

        // Every attribute read happens above this line, because the TypedArray must not be used
        // after it is recycled.
        array.recycle()
        findViewById<ShapeFrameLayout>(R.id.sfl_select).setOnClickListener {
            listener?.click(TYPE_SELECT)
        }
        findViewById<EditText>(R.id.et_input).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            // Fires on every change, including programmatic setText such as the one in
            // setPhoneNumber, so the listener can get TYPE_EDIT_CHANGE without any typing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                listener?.click(TYPE_EDIT_CHANGE)
            }
        })

        findViewById<EditText>(R.id.et_input).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                listener?.click(TYPE_LOSS_FOCUS)
            }
        }

        builderGray = ShapeBuilder()
                .setShapeCornersRadius(4f.dp)
                .setShapeStrokeColor(ContextCompat.getColor(context, R.color.ds_split))
                .setShapeStrokeWidth(1.dp.toInt())
                .setShapeSolidColor(ContextCompat.getColor(context, R.color.white))
        builderRed = ShapeBuilder()
                .setShapeCornersRadius(4f.dp)
                .setShapeStrokeColor(ContextCompat.getColor(context, R.color.bg_frame_red))
                .setShapeStrokeWidth(1.dp.toInt())
                .setShapeSolidColor(ContextCompat.getColor(context, R.color.white))
    }

    fun setNoInputContent(content: String?){
        if(type == "0"){
            findViewById<TextView>(R.id.tv_no_input).text = content
        }
    }

    /**
     * Ignores type: it always shows the static frame, hides the editable one and writes the same
     * text into both, so getNoInputContent and getInputContent both return it afterwards.
     */
    fun setPhoneNumber(content: String?){
        findViewById<ShapeFrameLayout>(R.id.sfl_no_input).show()
        findViewById<ShapeFrameLayout>(R.id.sfl_input).gone()
        findViewById<TextView>(R.id.tv_no_input).text = content
        findViewById<EditText>(R.id.et_input).setText(content)
    }

    /**
     * Only type "2" is written, and the label also switches to a fixed dark text color.
     */
    fun setSelectContent(content: String?){
        if(type == "2"){
            findViewById<TextView>(R.id.tv_select).text = content
            findViewById<TextView>(R.id.tv_select).setTextColor(Color.parseColor("#323232"))
        }
    }

    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * The getters read their view whatever the type, so a hidden frame returns its current,
     * possibly empty, text.
     */
    fun getNoInputContent(): String {
        return findViewById<TextView>(R.id.tv_no_input).text.toString()
    }
    fun getInputContent(): String {
        return findViewById<EditText>(R.id.et_input).text.toString()
    }
    fun getSelectContent(): String {
        return findViewById<TextView>(R.id.tv_select).text.toString()
    }

    fun regexMobile():Boolean{
        return RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_input).text)
    }

    /**
     * Uses the same check as regexMobile: gray stroke when it passes, red otherwise. Both builders
     * are non-null once init has finished.
     */
    fun setFrameBg(){
        if(RegexUtils.isMobileSimple(findViewById<EditText>(R.id.et_input).text)){
            builderGray?.into(findViewById<ShapeFrameLayout>(R.id.sfl_input))
        }else{
            builderRed?.into(findViewById<ShapeFrameLayout>(R.id.sfl_input))
        }
    }

    /**
     * Distinct codes passed to OnItemClickListener.click, so one listener can branch on which
     * event happened.
     */
    companion object{
        const val TYPE_SELECT = 2
        const val TYPE_EDIT_CHANGE = 3
        const val TYPE_LOSS_FOCUS = 4
    }
}
