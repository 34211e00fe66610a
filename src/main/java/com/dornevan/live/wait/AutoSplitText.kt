/*
 * Wraps a string for a TextView by inserting newlines wherever the summed character widths would
 * reach the view's usable width. setText waits for the first global layout so the view has a real
 * width, then runs autoSplitText once and unregisters itself.
 */
package com.dornevan.live.wait

import android.graphics.Paint
import android.view.ViewTreeObserver
import android.widget.TextView

object AutoSplitText {

    fun setText(textView: TextView, text: String) {
        textView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                textView.text = autoSplitText(textView, text)
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun autoSplitText(textView: TextView, text: String): String {
        val rawTextLine = text
        val tvPaint: Paint = textView.paint //paint，包含字体等信息
        val pagerWidth = (textView.width - textView.paddingLeft - textView.paddingRight).toFloat()
        if (pagerWidth <= 0) return text//尚未初始化
        if (tvPaint.measureText(rawTextLine) <= pagerWidth) { //如果整行宽度在控件可用宽度之内，就不处理了
            return text;
        }

        //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
        var lineWidth = 0f
        val sb = StringBuilder()
        // Each character adds its own measured width; e.g. usable width 100 and 30px characters
        // give 30, 60, 90, then 120, which breaks before that character and restarts the count at
        // 30, so three characters fit per line.
        for (cha in rawTextLine) {
            lineWidth += tvPaint.measureText(cha.toString())
            if (lineWidth < pagerWidth) {
                sb.append(cha)
            } else {
                sb.append("\n")
                sb.append(cha)
                lineWidth = tvPaint.measureText(cha.toString())
            }
        }
        if (sb.endsWith("\n")) {
            sb.deleteCharAt(sb.length - 1)
        }

        return sb.toString()
    }
}
