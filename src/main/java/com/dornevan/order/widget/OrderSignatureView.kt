/*
 * A signature pad that turns touch gestures into a Path, shows the current stroke live on top of a
 * cached bitmap, and stamps each finished stroke into that bitmap when the finger lifts.
 * onSizeChanged must run before any stroke is committed, because it creates the bitmap and its
 * canvas and fills them with the background color. Every export reads that bitmap. save writes it
 * as a PNG file, saveToBitmap returns it, and getSign compresses it off the main thread and
 * returns Base64. Each export can crop first through clearBlank, which scans inward from every
 * edge for pixels that differ from the background color.
 */
package com.dornevan.order.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.http.subscribeBy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.abs

/**
 * 功能描述：签名View
 */
class OrderSignatureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * One Paint serves two jobs: drawing strokes and copying the cached bitmap in onDraw.
     */
    private val paint by lazy { Paint() }
    private val mPath by lazy { Path() }
    /**
     * downX/downY hold the last accepted touch point, which the next quad segment starts from.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    /**
     * Threshold in pixels. A move is accepted only when it goes more than 2 px on at least one
     * axis; otherwise downX/downY stay put and small moves add up until they pass the threshold.
     */
    private val minInvalidateLength = 2f
    private var listener: () -> Unit = {}
    /**
     * Holds every committed stroke. It stays null until the first onSizeChanged.
     */
    private var cachebBitmap: Bitmap? = null
    private var cacheCanvas: Canvas? = null
    /**
     * Fill color for a new bitmap. clearBlank also treats pixels equal to this value as empty.
     */
    private var mBackColor = Color.TRANSPARENT


    init {
        paint.color = Color.BLACK
        paint.strokeWidth = ConvertUtils.dp2px(2f).toFloat()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A new bitmap is made on each size change, so strokes committed at the old size are
        // dropped.
        cachebBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        cachebBitmap?.also {
            cacheCanvas = Canvas(it)
        }

        cacheCanvas?.apply {
            drawColor(mBackColor)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The committed strokes are drawn first and the stroke in progress goes on top, so the
        // live path is visible before it is committed.
        cachebBitmap?.apply {
            canvas.drawBitmap(this, 0f, 0f, paint)
        }
        canvas.drawPath(mPath, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The callback fires on every ACTION_DOWN, before the new stroke begins.
                listener.invoke()
                downX = event.x
                downY = event.y
                mPath.moveTo(downX, downY)
            }
            MotionEvent.ACTION_MOVE -> {
                val invalidateX = (event.x - downX)
                val invalidateY = (event.y - downY)
                // Example: with the last point at (10,10), a move to (11,12) is ignored, while
                // (10,13) is accepted because |dy| = 3 > 2.
                if (abs(invalidateX) > minInvalidateLength || abs(invalidateY) > minInvalidateLength) {
                    // The control point is the midpoint of the last and current points. For
                    // example, (0,0) to (4,6) gives control (2,3) and end (4,6).
                    mPath.quadTo(
                        (downX + event.x) / 2,
                        (downY + event.y) / 2,
                        event.x,
                        event.y
                    )
                    downX = event.x
                    downY = event.y
                }
            }
            MotionEvent.ACTION_UP -> {
                // The stroke is committed to the bitmap and then reset, so mPath only ever holds
                // the stroke in progress. If no canvas exists yet, the stroke is lost on reset.
                cacheCanvas?.drawPath(mPath, paint)
                mPath.reset()
            }
            else -> {

            }
        }
        // Redraws after every event, including moves below the threshold. Returning true consumes
        // the gesture, so MOVE and UP events keep arriving.
        invalidate()
        return true
    }

    //    设置按下时的回调
    fun addTouchListener(listener: () -> Unit) {
        this.listener = listener
    }

    /**
     * 清空表
     */
    fun cleanPanel() {
        if (cacheCanvas != null) {
            cacheCanvas.also {
                // CLEAR mode wipes the bitmap to fully transparent pixels, whatever mBackColor is.
                it?.drawColor(mBackColor, PorterDuff.Mode.CLEAR)
            }
            invalidate()
        }
    }

    @Throws(IOException::class)
    fun save(path: String) {
        // Saves the whole bitmap with no cropping.
        save(path, false, 0)
    }

    /**
     * 保存图片
     * @param path 保存的路径
     * @param clearBlank 是否清除空隙
     * @param blank 保留空隙的多少个像素
     */
    @Throws(IOException::class)
    fun save(path: String, clearBlank: Boolean, blank: Int) {
        var bm = cachebBitmap
        if (clearBlank) {
            bm = clearBlank(bm, blank)
        }
        val bos = ByteArrayOutputStream()
        // With no bitmap, nothing is compressed and an empty file is written.
        if (bm != null) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, bos)
        }
        val bt = bos.toByteArray()
        val file = File(path)
        // Any existing file at the path is deleted before it is written again.
        if (file.exists()) {
            file.delete()
        }
        FileOutputStream(file).use { it.write(bt) }
    }

    /**
     * 保存
     */
    fun saveToBitmap(clearBlank: Boolean, blank: Int): Bitmap? {
        var bm = cachebBitmap
        if (clearBlank) {
            bm = clearBlank(bm, blank)
        }
        // Without cropping, this returns the cached bitmap itself, so later strokes also show up
        // in the returned object.
        return bm
    }

    fun getSign(block: (sign: String) -> Unit) {
        // Cropping and PNG compression run on the io scheduler. The Base64 text, with no line
        // breaks, is delivered to block on the main thread, once per call.
        Observable.create<ByteArray> {
            val bm = clearBlank(cachebBitmap, 0)
            val out: ByteArrayOutputStream = ByteArrayOutputStream()
            bm?.compress(Bitmap.CompressFormat.PNG, 100, out)
            it.onNext(out.toByteArray())
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = {
                block.invoke(Base64.encodeToString(it, Base64.NO_WRAP))
            })
    }

    /**
     * 清除画布上的空白区域
     */
    private fun clearBlank(bp: Bitmap?, blank: Int): Bitmap? {
        // A null bitmap gives zero sizes, so every scan is skipped and null is returned.
        val HEIGHT: Int = bp?.getHeight() ?: 0
        val WIDTH: Int = bp?.getWidth() ?: 0
        var top = 0
        var left = 0
        var right = 0
        var bottom = 0
        val rowPixels = IntArray(WIDTH)
        var isStop: Boolean
        // 扫描上边
        isStop = false
        // Top edge: the first row, counting down, that has any pixel differing from mBackColor.
        var y = 0
        while (y < HEIGHT) {
            bp?.getPixels(rowPixels, 0, WIDTH, 0, y, WIDTH, 1)
            for (pix in rowPixels) {
                if (pix != mBackColor) {
                    top = y
                    isStop = true
                    break
                }
            }
            y++
            if (isStop) {
                break
            }
        }
        // 扫描下边
        isStop = false
        // Bottom edge: the first such row, counting up from the last row.
        y = HEIGHT - 1
        while (y >= 0) {
            bp?.getPixels(rowPixels, 0, WIDTH, 0, y, WIDTH, 1)
            for (pix in rowPixels) {
                if (pix != mBackColor) {
                    bottom = y
                    isStop = true
                    break
                }
            }
            y--
            if (isStop) {
                break
            }
        }
        val columnPixels = IntArray(HEIGHT)
        // 扫描左边
        isStop = false
        // Left edge: the first column, from the left, with a non-background pixel. Each column is
        // read into columnPixels with a stride of 1.
        var x = 0
        while (x < WIDTH) {
            bp?.getPixels(columnPixels, 0, 1, x, 0, 1, HEIGHT)
            for (pix in columnPixels) {
                if (pix != mBackColor) {
                    left = x
                    isStop = true
                    break
                }
            }
            x++
            if (isStop) {
                break
            }
        }
        // 扫描右边
        isStop = false
        // Right edge: scans leftward from the last column.
        x = WIDTH - 1
        while (x > 0) {
            bp?.getPixels(columnPixels, 0, 1, x, 0, 1, HEIGHT)
            for (pix in columnPixels) {
                if (pix != mBackColor) {
                    right = x
                    isStop = true
                    break
                }
            }
            if (isStop) {
                break
            }
            x--
        }
        // A negative margin is treated as zero.
        var blankSize = blank
        if (blankSize < 0) {
            blankSize = 0
        }
        // The margin is added around the found edges and clamped to the bitmap. For example, left
        // 40 with blank 10 gives 30, while left 5 gives 0.
        left = if (left - blankSize > 0) left - blankSize else 0
        top = if (top - blankSize > 0) top - blankSize else 0
        right = if (right + blankSize > WIDTH - 1) WIDTH - 1 else right + blankSize
        bottom = if (bottom + blankSize > HEIGHT - 1) HEIGHT - 1 else bottom + blankSize
        // All four edges stay 0 when no drawn pixel was found. The crop then falls back to the
        // area from (1,1) to (min(351,WIDTH), min(251,HEIGHT)); on a 1080×600 view that gives a
        // 350×250 bitmap.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            right = minOf(351, WIDTH)
            bottom = minOf(251, HEIGHT)
            left = 1
            top = 1
        }
        // The crop size is right-left by bottom-top.
        return if (bp == null) {
            bp
        } else Bitmap.createBitmap(bp, left, top, right - left, bottom - top)
    }
}
