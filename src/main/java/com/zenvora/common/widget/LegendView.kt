/*
 * Draws one legend entry: a marker at the left, a label after it and an optional value
 * right-aligned at the right edge, all vertically centred. Attributes are read once in init,
 * onSizeChanged caches the size that draw uses, and setValue replaces the value and redraws.
 */
package com.zenvora.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.zenvora.base.utils.dp
import com.zenvora.common.R

class LegendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Cached by onSizeChanged; both are 0 until the first layout, so a draw before that centres
     * everything on y = 0.
     */
    private var viewHeight = 0f
    private var viewWidth = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG) // 图例画笔
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG) // 图例文字画笔
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Any value other than the three TYPE_ constants draws no marker, but the label and value are
     * still drawn.
     */
    private var legendType = TYPE_CIRCLE // 图例形状
    private var legendText = ""        // 图例文字
    private var legendValue = ""
    private val typefaceNormal: Typeface by lazy { Typeface.createFromAsset(context.assets, "fonts/numregular.otf") } // 正常数字字体
    private var margin = 0f // margin
    private var holeWidth = 0f  // hole描边厚度
    private var radius = 0f   // 图例形状大小

    companion object {
        const val TYPE_CIRCLE = 1 // 形状:圆形填充
        const val TYPE_HOLE = 2   // 形状:空心圆
        const val TYPE_RECT = 3   // 形状:矩形
    }

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LegendView)
        legendType = array.getInt(R.styleable.LegendView_legend_type, TYPE_CIRCLE)
        legendText = array.getString(R.styleable.LegendView_legend_text) ?: ""
        // getDimension returns pixels, and the defaults here and below (13f, 8f, 2f) are used as
        // raw pixels, not dp.
        textPaint.textSize = array.getDimension(R.styleable.LegendView_legend_textSize, 13f)
        textPaint.color = array.getColor(R.styleable.LegendView_legend_textColor, resources.getColor(R.color.ds_nature))
        margin = array.getDimension(R.styleable.LegendView_legend_margin, 8f)
        holeWidth = array.getDimension(R.styleable.LegendView_legend_holeWidth, 2f)
        radius = array.getDimension(R.styleable.LegendView_legend_size, 8f)
        paint.color = array.getColor(R.styleable.LegendView_legend_color, resources.getColor(R.color.ds_nature))
        legendValue = array.getString(R.styleable.LegendView_legend_value) ?: ""
        // The value falls back to the label's size and colour, so those must be read first, as on
        // the lines above.
        valuePaint.textSize = array.getDimension(R.styleable.LegendView_legend_valueSize, textPaint.textSize)
        valuePaint.color = array.getColor(R.styleable.LegendView_legend_valueColor, textPaint.color)
        array.recycle()

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
    }

    fun setValue(value: String) {
        legendValue = value
        invalidate()
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        val centerY = viewHeight / 2
        // Reset on every draw because the TYPE_HOLE branch leaves this shared paint in STROKE
        // style.
        paint.style = Paint.Style.FILL

        when (legendType) {
            TYPE_CIRCLE -> {
                canvas?.drawCircle(radius, centerY, radius, paint)
            }
            TYPE_HOLE -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = holeWidth
                // The stroke is centred on the circle and reaches radius + holeWidth / 2 from the
                // centre; shifting the centre by 1dp puts the ring's left edge at x = 1dp -
                // holeWidth / 2.
                canvas?.drawCircle(radius + 1.dp, centerY, radius, paint)
            }
            TYPE_RECT -> {
                canvas?.drawRect(0f, centerY - radius, radius * 2, centerY + radius, paint)
            }
        }

        // ascent is negative, so this is the offset from the baseline to the text's middle; ascent
        // -12 and descent 4 give -4, putting the baseline at centerY + 4 so the glyphs centre on
        // centerY.
        val offset = (textPaint.fontMetrics.descent + textPaint.fontMetrics.ascent) / 2
        textPaint.textAlign = Paint.Align.LEFT
        canvas?.drawText(legendText, radius * 2 + margin, centerY - offset, textPaint) //图例名称

        // The value uses its own size and colour (the legend text's unless set), right-aligned to
        // the view's right edge.
        if (legendValue.isNotEmpty()) {
            valuePaint.textAlign = Paint.Align.RIGHT
            // The typeface is set only on valuePaint, so legendText keeps its own font.
            valuePaint.typeface = typefaceNormal
            val valueOffset = (valuePaint.fontMetrics.descent + valuePaint.fontMetrics.ascent) / 2
            canvas?.drawText(legendValue, viewWidth, centerY - valueOffset, valuePaint) //图例value
        }
    }
}
