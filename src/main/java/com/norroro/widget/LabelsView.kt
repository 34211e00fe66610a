package com.norroro.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Shows a list of labels as TextViews that flow left to right and wrap onto new lines.
 * Each label's text comes from a provider, which may also restyle the label's TextView.
 */
class LabelsView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attributeSet, defStyle) {

    // Space between labels on a line, and between lines.
    private val wordMargin = 8.dp2pxInt(context)
    private val lineMargin = 8.dp2pxInt(context)

    private var labelDatas: List<Any?> = emptyList()
    private var onLabelClickListener: ((label: TextView, data: Any?, position: Int) -> Unit)? = null

    /**
     * Shows the strings as they are.
     */
    fun setLabels(labels: List<String>?) {
        setLabels(labels) { _, _, data -> data }
    }

    /**
     * Replaces all labels with one per item of [labels]; a null list clears them.
     */
    fun <T> setLabels(labels: List<T>?, provider: (label: TextView, position: Int, data: T) -> CharSequence) {
        removeAllViews()
        labelDatas = labels ?: emptyList()
        labels?.forEachIndexed { index, data ->
            val label = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(ContextCompat.getColor(context, R.color._FF323232))
                gravity = Gravity.CENTER
                val padding = 4.dp2pxInt(context)
                setPadding(padding * 2, padding, padding * 2, padding)
                setOnClickListener { onLabelClickListener?.invoke(this, labelDatas[index], index) }
            }
            label.text = provider(label, index, data)
            addView(label)
        }
    }

    /**
     * Called with the clicked label's TextView, its data and its position.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> setOnLabelClickListener(listener: (label: TextView, data: T, position: Int) -> Unit) {
        onLabelClickListener = listener as (TextView, Any?, Int) -> Unit
    }

    /**
     * Removes the click listener.
     */
    fun setOnLabelClickListener(listener: Nothing?) {
        onLabelClickListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        var lineWidth = 0
        var lineHeight = 0
        var usedWidth = 0
        var totalHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val childWidth = child.measuredWidth
            if (lineWidth > 0 && !unbounded && lineWidth + wordMargin + childWidth > maxWidth) {
                // Wrap: close the current line.
                totalHeight += lineHeight + lineMargin
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += if (lineWidth > 0) wordMargin + childWidth else childWidth
            lineHeight = maxOf(lineHeight, child.measuredHeight)
            usedWidth = maxOf(usedWidth, lineWidth)
        }
        totalHeight += lineHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(totalHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            if (x > paddingLeft && x + childWidth > maxRight) {
                x = paddingLeft
                y += lineHeight + lineMargin
                lineHeight = 0
            }
            child.layout(x, y, x + childWidth, y + child.measuredHeight)
            x += childWidth + wordMargin
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
