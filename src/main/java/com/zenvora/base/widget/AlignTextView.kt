/*
 * For plain String text, this view draws each line itself: every line but the last is spread
 * evenly across the width inside the paddings, and the last line is drawn left-aligned. onDraw
 * applies the color kept by setTextColor, handleString walks the layout's lines, and drawAlignText
 * places each character. Other text types use normal drawing.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.StaticLayout
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * alignOnlyOneLine: also justify the text when it has only one line
 */
class AlignTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var alignOnlyOneLine = false

    private var mTextColor: Int = Color.parseColor("#707070")

    /**
     * 记录文字颜色，onDraw里绘制文字的画笔使用同一颜色
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        // Kept so that onDraw can put this color on the paint used for the hand-drawn glyphs.
        mTextColor = color
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = mTextColor
        val text = text
        // Only a String is justified; any other CharSequence, such as a Spanned, falls back to
        // normal drawing.
        if (text is String) {
            handleString(text, canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    private fun handleString(text: String, canvas: Canvas?) {
        // 总行数
        val linCount = layout.lineCount
        if (linCount > 0) {
            var i = 0
            // 遍历每一行
            while (true) {
                // 底部的Y坐标
                val lineBaseLine = paddingTop + layout.getLineBaseline(i).toFloat()
                // 每一行开始的下角标
                val lineStart = layout.getLineStart(i)
                // 每一行结束的下的角标
                val lineEnd = layout.getLineEnd(i)
                // 文字
                val subStr: String
                if (alignOnlyOneLine && layout.lineCount == 1) {
                    subStr = text.substring(lineStart, lineEnd)
                    // 执行文字的对齐的绘制
                    drawAlignText(
                        canvas,
                        subStr,
                        lineBaseLine,
                        StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                    )
                } else if (i == layout.lineCount - 1) {
                    if (canvas != null) {
                        subStr = text.substring(lineStart)
                        canvas.drawText(subStr, paddingLeft.toFloat(), lineBaseLine, paint)
                    }
                } else {
                    subStr = text.substring(lineStart, lineEnd)
                    drawAlignText(
                        canvas,
                        subStr,
                        lineBaseLine,
                        StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                    )

                }
                i++
                if (i >= linCount) {
                    break
                }
            }
        }
    }

    private fun drawAlignText(canvas: Canvas?, line: String, y: Float, width: Float) {
        if (line.isEmpty()) {
            return
        }
        var px = paddingLeft.toFloat()
        val cs = line.toCharArray()
        // 以换行结尾 或者只有一个字符
        if (cs[line.length - 1] == '\n' || line.length - 1 == 0) {
            canvas?.drawText(line, px, y, paint)
            return
        }
        // 均分每个字符的 左右间距
        val pd: Float = (measuredWidth - width - paddingLeft - paddingRight) / (line.length - 1)
        for (ch in line) {
            val str = ch.toString()
            val chw = StaticLayout.getDesiredWidth(str, paint)
            canvas?.drawText(str, px, y, paint)
            // Advances by this character's own width plus the shared gap.
            px += chw + pd
        }
    }

}
