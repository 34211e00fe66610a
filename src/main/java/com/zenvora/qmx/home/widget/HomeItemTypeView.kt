/*
 * Draws a section header row with a left title, an optional right link and an optional time badge,
 * all set from XML attributes when the view is built. The init block reads the HomeItemTypeView
 * styleable, hides the right link when its text is null or empty, and shows the time badge only
 * when showTime is true. Callers later fill the badge through either setTime overload, which picks
 * the rounded background, and register the right link's action with setOnRightClick.
 */
package com.zenvora.qmx.home.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeTextView
import com.dornevan.tools.dp2px
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getDp
import com.zenvora.qmx.home.R

class HomeItemTypeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        inflate(context, R.layout.view_home_item_type, this)
        // Top and bottom padding are set to 20dp and 16dp in pixels, which replaces any vertical
        // padding from XML while keeping the left and right values.
        setPadding(
            paddingLeft, 20.dp2px(context).toInt(), paddingRight, 16.dp2px(context).toInt()
        )
        val array = context.obtainStyledAttributes(attrs, R.styleable.HomeItemTypeView)
        findViewById<TextView>(R.id.tv_type).text = array.getString(R.styleable.HomeItemTypeView_left)
        val right = array.getString(R.styleable.HomeItemTypeView_right)
        findViewById<TextView>(R.id.tv_more).goneElseShow { right.isNullOrEmpty() }
        findViewById<ShapeTextView>(R.id.tv_time).showElseGone {
            array.getBoolean(R.styleable.HomeItemTypeView_showTime, false)
        }
        findViewById<TextView>(R.id.tv_more).text = right
        // The listener is read at tap time, so setOnRightClick takes effect whenever it is called,
        // and the default does nothing.
        findViewById<TextView>(R.id.tv_more).setOnClickListener {
            listener.invoke()
        }
        // The typed array is recycled only after its last read, since it must not be used once
        // recycled.
        array.recycle()
    }


    /**
     * This overload uses the gray text color and the gray background, and it shows the badge even
     * when showTime was false.
     */
    fun setTime(time: String) {
        findViewById<ShapeTextView>(R.id.tv_time).text = time
        findViewById<ShapeTextView>(R.id.tv_time).setTextColor(context.getColors(R.color.gray))
        findViewById<ShapeTextView>(R.id.tv_time).show()
        grayBuild.into(findViewById<ShapeTextView>(R.id.tv_time))
    }

    /**
     * This overload takes the text color from the caller and uses the tinted background.
     */
    fun setTime(time: String, textColor: Int) {
        findViewById<ShapeTextView>(R.id.tv_time).text = time
        findViewById<ShapeTextView>(R.id.tv_time).setTextColor(textColor)
        findViewById<ShapeTextView>(R.id.tv_time).show()
        yellowBuild.into(findViewById<ShapeTextView>(R.id.tv_time))
    }

    private var listener: () -> Unit = {}
    fun setOnRightClick(listener: () -> Unit) {
        this.listener = listener
    }

    /**
     * Each builder is made once on first use and then reused by every later setTime call.
     */
    private val yellowBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(getDp(2))
            .setShapeSolidColor(Color.parseColor("#14f7a636"))
    }

    private val grayBuild by lazy {
        ShapeBuilder()
            .setShapeCornersRadius(getDp(2))
            .setShapeSolidColor(Color.parseColor("#F5F5F5"))
    }
}
