package com.zenvora.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.zenvora.base.utils.getDp

/**
 * ImageView drawn with rounded corners, radius px on every corner (4dp by default).
 */
class RoundCornerImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    var radius: Float = 4.getDp()
        set(value) {
            field = value
            invalidate()
        }

    private val mPath = Path()
    private val mRect = RectF()

    /**
     * Loads the image at url; a null url leaves the view empty.
     */
    fun setImageUrl(url: String?) {
        Glide.with(context).load(url).into(this)
    }

    override fun onDraw(canvas: Canvas) {
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        mPath.reset()
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
