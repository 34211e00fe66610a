/*
 * Draws brace lines and And/Or labels in a left gutter beside the rows of a WorkbenchAdapter list,
 * where each row is told apart by the integer dataType of its data item. getItemOffsets reserves
 * the gutter and spacing for each type. onDraw fills a background behind the nested combination
 * rows (types 5 and 6). onDrawOver picks one of three layouts: an empty placeholder, a single
 * outer brace, or an outer brace plus inner braces. All drawing shares one Paint, and all
 * positions come from the children currently on screen, so braces are cut to what is visible.
 */
package com.dornevan.jjfw.workbench

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.base.data.ViewTypeData
import com.dornevan.jjfw.R
import com.dornevan.jjfw.main.CombinationMethod
import com.dornevan.jjfw.main.FactorConvertData
import com.dornevan.tools.dp2px
import com.dornevan.tools.sp2px
import com.zenvora.base.utils.dp

/**
 * combinationMethod is read during each onDrawOver pass to pick the label text, so a new value
 * shows once the list is redrawn.
 */
class WorkbenchItemDecoration(context: Context,combinationMethod: CombinationMethod) : RecyclerView.ItemDecoration() {
    /**
     * 组合方式
     */
    var combinationMethod: CombinationMethod = combinationMethod

    /**
     * 常用间距
     */
    private val _76dpInt = 76.dp2px(context).toInt()
    private val _48dpInt = 48.dp2px(context).toInt()
    private val _44dpInt = 44.dp2px(context).toInt()
    private val _42dpInt = 42.dp2px(context).toInt()
    private val _36dpInt = 36.dp2px(context).toInt()
    private val _32dpInt = 32.dp2px(context).toInt()
    private val _24dpInt = 24.dp2px(context).toInt()
    private val _20dpInt = 20.dp2px(context).toInt()
    private val _18dpInt = 18.dp2px(context).toInt()
    private val _16dpInt = 16.dp2px(context).toInt()
    private val _12dpInt = 12.dp2px(context).toInt()
    private val _8dpInt = 8.dp2px(context).toInt()
    private val _7dpInt = 7.dp2px(context).toInt()
    private val _6dpInt = 6.dp2px(context).toInt()
    private val _4dpInt = 4.dp2px(context).toInt()
    private val _2dpInt = 2.dp2px(context).toInt()
    /**
     * Kept as a float, unlike the other sizes, because its only use is as a stroke width.
     */
    private val _1dpInt = 1.dp2px(context)


    /**
     * 线的颜色
     */
    private val mLineColor = ContextCompat.getColor(context, R.color._FFE6353A)

    /**
     * 线的宽度
     */
    private val mLineStrokeWidth = _1dpInt

    /**
     * 画笔
     */
    private val mPaint = Paint().apply {
        isAntiAlias = true
        textSize = 14.sp2px(context)
        typeface = Typeface.DEFAULT
        // Centered alignment makes the x passed to drawText the horizontal middle of the text,
        // which drawAndOrOrText relies on to center the label in its square.
        textAlign = Paint.Align.CENTER
    }


    /**
     * 设置[parent]中每个Item的偏移量
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        // Only lists backed by WorkbenchAdapter get offsets; with any other adapter outRect keeps
        // what super set.
        if (adapter !is WorkbenchAdapter) return
        val data = adapter.getData()
        val position = parent.getChildViewHolder(view).bindingAdapterPosition
        // A view being removed or not yet bound reports NO_POSITION and has no data entry to
        // index, so it keeps the offsets from super.
        if (position == RecyclerView.NO_POSITION) return
        when (data[position].dataType) {
            // 一级 数据
            1, 2 -> {
                // Top-level rows are indented 42dp, leaving room for the outer brace line at x =
                // 24dp and its label square from 12dp to 36dp.
                outRect.set(_42dpInt, 0, _12dpInt, _8dpInt)
            }
            // 二级 数据
            3 -> {
                outRect.set(_42dpInt, 0, _12dpInt, _8dpInt)
            }
            // 二级 文件夹
            4 -> {
                // Folder rows get an extra 12dp above them to separate groups.
                outRect.set(_42dpInt, _12dpInt, _12dpInt, _8dpInt)
            }
            // 三级 横向组合
            5 -> {
                // Reads the following item, so a type 5 row must not be the last in the list. If
                // the next row is a folder (4) or spacing folder (7), this row closes its group
                // and the bottom gap grows to 8dp + 16dp = 24dp, so the rounded background drawn
                // 16dp below it in onDraw still leaves 8dp before the next row.
                val dataType = data[position + 1].dataType
                if (dataType == 4 || dataType == 7) {
                    outRect.set(_76dpInt, 0, _18dpInt, _8dpInt + _16dpInt)
                } else {
                    outRect.set(_76dpInt, 0, _18dpInt, _8dpInt)
                }
            }
            // 竖向组合
            6 -> {
                // Vertical combination rows share the 76dp indent that leaves room for the inner
                // brace at 60dp, and get a 16dp bottom gap matching the 16dp their background
                // extends below them.
                outRect.set(_76dpInt, 0, _18dpInt, _16dpInt)
            }
            // 间距文件夹
            7 -> {
                outRect.set(_42dpInt, _7dpInt, _7dpInt, 0)
            }
            else -> {
                outRect.set(_42dpInt, 0, _18dpInt, _8dpInt)
            }
        }

    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val adapter = parent.adapter
        if (adapter !is WorkbenchAdapter) return
        val data = adapter.getData()
        // One fill color is used for all combination backgrounds; onDrawOver later changes the
        // paint, so it is set again on every pass.
        mPaint.color = Color.parseColor("#FFFFECEC")
        mPaint.style = Paint.Style.FILL

        var i = 0
        val childCount = parent.childCount
        while (i < childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildViewHolder(child).bindingAdapterPosition
            // Unbound children are skipped, and i is advanced by hand because the loop is a while
            // loop.
            if (position == RecyclerView.NO_POSITION) { i++; continue }
            when (data[position].dataType) {
                // 横向组合
                5 -> {
                    val dataType = data[position + 1].dataType
                    // Closing row of a horizontal group: a rounded panel from 12dp above to 16dp
                    // below the row, reaching from the 42dp gutter to 6dp past the row's right
                    // edge.
                    if (dataType == 4 || dataType == 7) {
                        val rect = RectF()
                        rect.left = _42dpInt.toFloat()
                        rect.top = (child.top - _12dpInt).toFloat()
                        rect.right = (child.right + _6dpInt).toFloat()
                        rect.bottom = (child.bottom + _16dpInt).toFloat()
                        c.drawRoundRect(rect, _4dpInt.toFloat(), _4dpInt.toFloat(), mPaint)
                    } else {
                        // Rows inside a group get a square-cornered rect ending at the row's
                        // bottom. The next row's rect starts 12dp above its own top, covering the
                        // 8dp gap, so consecutive rows read as one panel.
                        val rect = Rect()
                        rect.left = _42dpInt
                        rect.top = child.top - _12dpInt
                        rect.right = child.right + _6dpInt
                        rect.bottom = child.bottom
                        c.drawRect(rect, mPaint)
                    }
                }
                // 竖向组合
                6 -> {
                    // A vertical combination row gets the same rounded panel as a closing
                    // horizontal row.
                    val rect = RectF()
                    rect.left = _42dpInt.toFloat()
                    rect.top = (child.top - _12dpInt).toFloat()
                    rect.right = (child.right + _6dpInt).toFloat()
                    rect.bottom = (child.bottom + _16dpInt).toFloat()
                    c.drawRoundRect(rect, _4dpInt.toFloat(), _4dpInt.toFloat(), mPaint)
                }
            }
            i++
        }
    }


    /**
     * 右侧花括号及文本
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val adapter = parent.adapter
        if (adapter !is WorkbenchAdapter) return
        val data = adapter.getData()

        //没有数据 显示空状态
        if (data.size == 2) {
            drawEmpty(canvas, parent, state)
            return
        }
        // Any type 5, 6 or 7 row anywhere in the data, visible or not, switches to the layout with
        // inner braces.
        var havaAndOr = false
        data.forEach {
            if (havaOrData(it.dataType)) {
                havaAndOr = true
            }
        }

        //仅显示外侧组合
        if (!havaAndOr) {
            drawOnlyExternal(canvas, parent, state, data)
            return
        }

        //显示And、Or
        drawAndAndOr(canvas, parent, state, data)
    }

    /**
     * 没有数据 -> 显示 花括号占位
     *
     * | --------- [ 且/或 ]
     * |
     * | --------- [ 且/或 ]
     */
    private fun drawEmpty(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        mPaint.color = mLineColor
        mPaint.strokeWidth = 4f
        mPaint.style = Paint.Style.STROKE

        //外侧花括号 start、stop 点
        var bracesStartY = 0f
        var bracesStopY = 0f

        var i = 0
        val childCount = parent.childCount
        while (i < childCount) {
            val child = parent.getChildAt(i)
            // The first child fixes the start at 32dp, the y where the top arc's box from 20dp to
            // 44dp begins its stroke. Each later child moves the stop to 12dp above its middle and
            // draws a bottom arc there, so the last child decides where the line ends.
            if (i == 0) {
                bracesStartY = _32dpInt.toFloat()
                drawTopArc(canvas, _24dpInt.toFloat(), _20dpInt.toFloat(), _48dpInt.toFloat(), _44dpInt.toFloat(), mPaint)
            } else {
                bracesStopY = (child.bottom - child.height / 2f - _12dpInt)
                drawBottomArc(canvas, _24dpInt.toFloat(), bracesStopY - _12dpInt, _48dpInt.toFloat(), bracesStopY + _12dpInt, mPaint)
            }
            i++
        }

        //外侧花括号文本
        drawOutText(
            canvas,
            bracesStartY,
            bracesStopY,
            mPaint
        )
    }


    /**
     * 仅外侧组合
     *
     * | ---------
     * |
     * | ---------
     */
    private fun drawOnlyExternal(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
        data: List<ViewTypeData<FactorConvertData>>,
    ) {
        mPaint.color = 0xffff0000.toInt()
        mPaint.strokeWidth = mLineStrokeWidth
        mPaint.style = Paint.Style.STROKE

        //外侧花括号 start 点
        var bracesStartY = 0f

        //外侧花括号 stop 点
        var bracesStopY = 0f

        var i = 0
        val childCount = parent.childCount
        while (i < childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildViewHolder(child).bindingAdapterPosition
            // When the list's first item is on screen, the line begins at its middle plus 12dp,
            // the left midpoint of the top arc's 24dp box. Otherwise it begins at the top of the
            // first visible child, as if it continued from above the screen.
            if (i == 0) {
                //第一个数据
                if (position == 0) {
                    // The arc is placed from the row's top offset, so it meets the line start
                    // while the first row is partly scrolled.
                    bracesStartY = child.top + child.height / 2f +_12dpInt
                    drawTopArc(canvas, _24dpInt.toFloat(), (child.top + child.height / 2f),
                        _48dpInt.toFloat(), (child.top + child.height / 2f + _24dpInt), mPaint)
                } else {
                    bracesStartY = child.top.toFloat()
                    bracesStopY = (child.top - _12dpInt).toFloat()
                }
            } else if (i == childCount - 1) {
                //最后一个数据
                if (position == data.size - 1) {
                    bracesStopY = (child.bottom - child.height / 2f - _12dpInt)
                    drawBottomArc(canvas, _24dpInt.toFloat(), bracesStopY - _12dpInt, _48dpInt.toFloat(), bracesStopY  + _12dpInt, mPaint)
                } else {
                    bracesStopY = child.bottom.toFloat()
                }
            } else {
                // Middle children only push the stop down; the last visible child sets its final
                // value.
                bracesStopY = child.bottom.toFloat()
            }
            i++
        }

        //外侧花括号文本
        drawOutText(
            canvas,
            bracesStartY,
            bracesStopY,
            mPaint
        )
    }


    /**
     * 显示组合为 And/Or
     *
     * | ---------|
     * |          | [且/或]
     * | ---------|        |
     *                      | [且/或]
     *            ----------|
     *            |         | [且/或]
     *            ----------|
     */
    private fun drawAndAndOr(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
        data: List<ViewTypeData<FactorConvertData>>,
    ) {
        mPaint.color = mLineColor
        mPaint.strokeWidth = mLineStrokeWidth
        mPaint.style = Paint.Style.STROKE

        //外侧花括号 start、stop 点
        var bracesStartY = 0f
        var bracesStopY = 0f
        // Set only when a type 4 row is visible, since only that row places the outer closing arc.
        var outerStopVisible = false
        //中间花括号 start 点
        var text = 0f

        var i = 0
        val childCount = parent.childCount
        while (i < childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildViewHolder(child).bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) { i++; continue }
            val dataType = data[position].dataType
            // The first visible child opens the outer brace, and only when it is the list's first
            // item; its type is not checked, so no inner arc is drawn for it.
            if (i == 0) {
                if (position == 0) {
                    bracesStartY = child.top + child.height / 2f +_12dpInt
                    drawTopArc(canvas, _24dpInt.toFloat(), child.top + child.height / 2f,
                        _48dpInt.toFloat(), (child.top + child.height / 2f + _24dpInt), mPaint)
                }
            } else {
                when (dataType) {
                    // Reads the following item. A spacing folder directly followed by a vertical
                    // row (6) gets its whole inner brace here, offset from the folder's top. The
                    // top arc starts at 29dp + 12dp = 41dp, the bottom arc's box spans 53dp to
                    // 75dp, and the label is centered between 41dp and 65dp, at 53dp.
                    7 -> {
                        val dataType = data[position + 1].dataType
                        if (dataType == 6){
                            drawTopArc(canvas, 60.dp.toFloat(), (child.top + 29.dp).toFloat(), 84.dp.toFloat(),
                                (child.top + 53.dp).toFloat(), mPaint)
                            drawBottomArc(canvas, 60.dp.toFloat(), (child.top + 53.dp).toFloat(), 84.dp.toFloat(),
                                (child.top + 75.dp).toFloat(), mPaint)
                            drawInText(
                                canvas,
                                (child.top + 41.dp).toFloat(),
                                (child.top + 65.dp).toFloat(),
                                mPaint
                            )
                        }
                    }
                    5 -> {
                        // Reads both neighbours. top means the row follows a spacing folder and
                        // opens an inner group; bottom means the next row is a folder and the row
                        // closes it.
                        val dataTypeBefore = data[position - 1].dataType
                        val dataTypeAfter = data[position + 1].dataType
                        val top = dataTypeBefore == 7
                        val bottom = (dataTypeAfter == 4 || dataTypeAfter == 7)
                        //顶部、底部
                        if (top && bottom) {
                            // A one-row group gets both arcs, with its label centered between the
                            // top arc's start and 4dp above the row's bottom.
                            val top = child.top - 12f
                            drawTopArc(canvas, 60.dp.toFloat(), top,
                                84.dp.toFloat(), (top + 24.dp), mPaint)
                            drawBottomArc(canvas, 60.dp.toFloat(), (child.bottom - 16.dp).toFloat(), 84.dp.toFloat(),
                                (child.bottom + 8.dp).toFloat(), mPaint)
                            drawInText(
                                canvas,
                                (top + 12.dp),
                                (child.bottom - 4.dp).toFloat(),
                                mPaint
                            )
                        }
                        //仅顶部
                        else if (top) {
                            // Opening row: the inner top arc starts at the middle plus 12dp,
                            // stored in text so a later closing row (type 5 bottom-only or type 6)
                            // draws the inner line from there. If the opening row is off screen,
                            // text keeps its last value, or 0f at first, and the line starts
                            // there.
                            drawTopArc(canvas, 60.dp.toFloat(), child.top + child.height / 2f,
                                84.dp.toFloat(), (child.top + child.height / 2f + 24.dp), mPaint)
                            text = (child.top + child.height / 2f + 12.dp)
                        }
                        //仅底部
                        else if (bottom) {
                            // Closing row: the bottom arc's box runs from the row's top to 24dp
                            // below it, so the inner line ends at top + 12dp, where the arc
                            // starts.
                            val innerStopY = (child.top + 12.dp).toFloat()
                            drawBottomArc(
                                canvas,
                                60.dp.toFloat(),
                                child.top.toFloat(),
                                84.dp.toFloat(),
                                (child.top + 24.dp).toFloat(),
                                mPaint
                            )
                            drawInText(
                                canvas,
                                text,
                                innerStopY,
                                mPaint
                            )
                        }
                    }
                    6 -> {
                        val dataTypeBefore = data[position - 1].dataType
                        // A vertical row right after a spacing folder was already drawn in the
                        // type 7 branch. Other vertical rows close their group here using the
                        // start stored in text.
                        if (dataTypeBefore != 7){
                            val innerStopY = (child.top + 12.dp).toFloat()
                            drawBottomArc(
                                canvas,
                                60.dp.toFloat(),
                                child.top.toFloat(),
                                84.dp.toFloat(),
                                (child.top + 24.dp).toFloat(),
                                mPaint
                            )
                            drawInText(
                                canvas,
                                text,
                                innerStopY,
                                mPaint
                            )
                        }
                    }
                    4 -> {
                        // The last type 4 row visited wins, so the outer brace closes 12dp below
                        // the top of the lowest visible type 4 row. If none is visible, the
                        // line runs to the bottom of the last visible row without an arc.
                        bracesStopY = (child.top + _12dpInt).toFloat()
                        outerStopVisible = true
                    }
                }
            }
            i++
        }
        if (!outerStopVisible && childCount > 0) {
            bracesStopY = parent.getChildAt(childCount - 1).bottom.toFloat()
        }
        //外侧
        if (outerStopVisible) drawBottomArc(
            canvas,
            _24dpInt.toFloat(),
            bracesStopY - _12dpInt,
            _48dpInt.toFloat(),
            bracesStopY + _12dpInt,
            mPaint
        )
        // The outer line and its label are drawn even when the closing arc is off screen.
        drawOutText(
            canvas,
            bracesStartY,
            bracesStopY,
            mPaint
        )
    }


    /**
     * 绘制矩形上侧的 弧状线
     */
    private fun drawTopArc(
        canvas: Canvas,
        rectLeft: Float,
        rextTop: Float,
        rextRight: Float,
        rectBottom: Float,
        paint: Paint,
    ) {
        // Stroke settings are reset on the shared paint because drawAndOrOrText leaves it in fill
        // style with a white color.
        mPaint.color = mLineColor
        mPaint.strokeWidth = mLineStrokeWidth
        mPaint.style = Paint.Style.STROKE
        // The four-float drawArc overload exists only from API 21, so older devices get no arc.
        // Starting at 180° and sweeping 80° clockwise traces the upper left of the oval from its
        // left midpoint, so the arc meets a vertical line at rectLeft at y = (top + bottom) / 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(rectLeft, rextTop, rextRight, rectBottom, 180f, 80f, false, paint)
        }
    }


    /**
     * 绘制矩形下侧的 弧状线
     */
    private fun drawBottomArc(
        canvas: Canvas,
        rectLeft: Float,
        rextTop: Float,
        rextRight: Float,
        rectBottom: Float,
        paint: Paint,
    ) {
        mPaint.color = mLineColor
        mPaint.strokeWidth = mLineStrokeWidth
        mPaint.style = Paint.Style.STROKE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A -80° sweep runs counterclockwise from the left midpoint down toward the bottom, so
            // the brace line ending at the box's vertical middle turns toward the row.
            canvas.drawArc(rectLeft, rextTop, rextRight, rectBottom, 180f, -80f, false, paint)
        }
    }


    /**
     * 右侧 - 花括号 + 组合方式
     */
    private fun drawOutText(
        canvas: Canvas,
        bracesStartY: Float,
        bracesStopY: Float,
        paint: Paint,
    ) {
        mPaint.color = mLineColor
        mPaint.strokeWidth = mLineStrokeWidth
        mPaint.style = Paint.Style.STROKE
        // The outer line sits at x = 24dp, and its label square spans 12dp to 36dp so it is
        // centered on the line.
        canvas.drawLine(_24dpInt.toFloat(), bracesStartY, _24dpInt.toFloat(), bracesStopY, mPaint)
        // Intersection is labelled 且; every other value is labelled 或.
        val text = if (combinationMethod == CombinationMethod.Intersection) "且" else "或"
        drawAndOrOrText(canvas, text, bracesStartY, bracesStopY, _12dpInt.toFloat(), paint)
    }


    /**
     * 中间 - 花括号 + 组合方式
     */
    private fun drawInText(
        canvas: Canvas,
        bracesStartY: Float,
        bracesStopY: Float,
        paint: Paint,
    ) {
        mPaint.color = mLineColor
        mPaint.strokeWidth = mLineStrokeWidth
        mPaint.style = Paint.Style.STROKE
        // The inner line sits at x = 60dp, the left edge of the inner arcs' boxes, and its label
        // square spans 48dp to 72dp, centered on it.
        canvas.drawLine(60.dp.toFloat(), bracesStartY, 60.dp.toFloat(), bracesStopY, mPaint)
        // The inner label is 且 only for Union, so an Intersection list shows 或 on its inner
        // braces.
        val text = if (combinationMethod == CombinationMethod.Union) "且" else "或"
        drawAndOrOrText(canvas, text, bracesStartY, bracesStopY, _48dpInt.toFloat(), paint)
    }

    /**
     * [组合方式] 矩形 + 文本
     */
    private fun drawAndOrOrText(
        canvas: Canvas,
        text: String,
        textTop: Float,
        textBottom: Float,
        rectLeft: Float,
        paint: Paint,
    ) {

        paint.style = Paint.Style.FILL
        // The 24dp square is centered on the brace's midpoint. For a brace from 100 to 300 px with
        // 12dp = 36 px, rectTop is 200 - 36 = 164 and the square spans 164 to 236.
        val rectTop = (textTop + (textBottom - textTop) / 2f) - _12dpInt


        //组合方式 矩形
        val andOrOrRect = RectF(rectLeft, rectTop, rectLeft + _24dpInt, rectTop + _24dpInt)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Rounded corners on API 21 and newer, a plain square otherwise; the square is filled
            // with whatever color the caller left on the paint.
            canvas.drawRoundRect(andOrOrRect, _2dpInt.toFloat(), _2dpInt.toFloat(), paint)
        } else {
            canvas.drawRect(andOrOrRect, paint)
        }

        //组合方式 文本
        paint.strokeWidth = 0f
        // The label text is white, drawn over the filled square.
        paint.color = Color.WHITE
        val fontMetrics = paint.fontMetrics
        // Half the font box height minus its bottom is the baseline shift that centers the font
        // box vertically on centerY.
        val baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        canvas.drawText(text, andOrOrRect.centerX(), andOrOrRect.centerY() + baseline, mPaint)
    }


    /**
     * Types 5, 6 and 7 are the combination rows that call for inner braces.
     */
    private fun havaOrData(dataType: Int): Boolean {
        return dataType == 5 || dataType == 6 || dataType == 7
    }
}
