/*
 * Turns the touch events handed to onTouchEvent into zoom, horizontal scroll, fling, tap and
 * long-press callbacks on OnListener. Each event goes first to the ScaleGestureDetector and then,
 * unless a second finger has gone down, to GestureDetectorCompat, which calls back into this
 * class's gesture overrides. Fling positions live in an OverScroller, and each later
 * computeScrollOffset call drains them into onScroll steps. Long-press state is shared between the
 * detector callbacks and onTouchEvent. It is ended at once by a new down or tap, or by a Handler
 * task 5000 ms after the finger lifts.
 */
package com.norroro.stock.chart.view.touch

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.OverScroller

import androidx.core.view.GestureDetectorCompat

import kotlin.math.abs

@Suppress("unused")
class TouchHelper @JvmOverloads constructor(
    context: Context,
    private val mView: View,
    private val mListener: OnListener,
    private val mCanScale:Boolean = true
) : GestureDetector.SimpleOnGestureListener(),
    ScaleGestureDetector.OnScaleGestureListener,GestureDetector.OnGestureListener{
    /**
     * Receives every event in onTouchEvent before the gesture detector does, so its isInProgress
     * is current when onScroll checks it.
     */
    private val mScaleDetector: ScaleGestureDetector = ScaleGestureDetector(context, this)
    private var mGestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, this)
    private var mScroller:OverScroller = OverScroller(context)
    /**
     * Scroller X seen at the previous computeScrollOffset call, so each frame reports only the
     * change since then.
     */
    private var mScrollerLastX:Int = 0
    //按下的位置x
    private var mLastX:Float = 0.toFloat()
    //长按的位置y
    private var mLastLongPressY:Float = 0.toFloat()
    //长按的倒计时
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    //结束长按的任务
    private var mFinishLongPressRunnable: Runnable = createFinishLongPressRunnable()

    //是否支持手势
    private var mEnableGestureDetector:Boolean = false
    //是否在长按中
    private var mInLongPress:Boolean = false

    /**
     * 组合按键监听
     */
    interface OnListener{

        /**
         * Used as the smallest drag that is reported as a scroll, and as the lower X bound for a
         * fling.
         */
        fun getCandlestickWidth():Float
        //缩放 缩放值
        fun onScale(scaleFactor: Float)
        //滚动 x
        fun onScroll(scrollX: Float)
        //直接选中的单击 x y
        fun onSingleTapUp(touchX: Float, touchY: Float)
        //长按 x y 是否结束
        fun onLongPress(touchX:Float,touchY:Float, isFinish:Boolean)
    }

    /**
     * When mCanScale is false the factor is dropped but true is still returned, so the detector
     * keeps treating the gesture as handled.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (mCanScale){
            mListener.onScale(detector.scaleFactor)
        }
        return true
    }

    /**
     * Returns true even when scaling is disabled, so isInProgress still blocks scrolling during a
     * pinch.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {

    }

    /**
     * Makes the down point the new scroll anchor, ends any active long press immediately, and
     * stops a running fling so a new touch halts inertial movement.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        e?.let {
            mLastX = it.x
        }
        closeLongPress()
        mScroller.forceFinished(true)
        return super.onDown(e)
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        // Returns false when either event is null.
        if(e1 == null){
            return false
        }
        if (e2 == null){
            return false
        }
        //缩放中不回调
        if (mScaleDetector.isInProgress) {
            return false
        }
        //滚动禁止外层ScrollView拦截
        mView.parent.requestDisallowInterceptTouchEvent(true)

        // Measured from the last reported anchor rather than from distanceX, and positive when the
        // finger moves left.
        val scrollX = mLastX - e2.x
        // With a candlestick width of 10 and a 6 px move, nothing is reported and the anchor stays
        // put. Movement therefore adds up until it reaches 10 px, and then the whole distance is
        // sent.
        if (abs(scrollX) < mListener.getCandlestickWidth()){
            return true
        }
        mLastX = e2.x
        mListener.onScroll(scrollX)

        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        if (e2 == null){
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        //惯性滚动只支持X 忽略Y velocityY
        val mLastFlingX = e2.x.toInt()
        // The fling can never go below one candlestick width or above Int.MAX_VALUE, and Y stays
        // at 0.
        val mMinFlingX = mListener.getCandlestickWidth().toInt()
        // Resets the reference point so the first computeScrollOffset delta is measured from the
        // lift position.
        mScrollerLastX = mLastFlingX
        mScroller.fling(mLastFlingX, 0, velocityX.toInt(), 0, mMinFlingX, Int.MAX_VALUE, 0, 0)

        return true
    }

    /**
     * Only records state, with no listener call here. Reporting starts on the next ACTION_MOVE or
     * ACTION_POINTER_DOWN in onTouchEvent.
     */
    override fun onLongPress(e: MotionEvent?) {
        mInLongPress = true
        mLastLongPressY = e?.y ?: 0f
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        //单击，取消长按
        closeLongPress()

        e?.let { mListener.onSingleTapUp(it.x,it.y) }

        return true
    }

    /**
     * Returns false for null. Otherwise it returns true if either detector consumed the event or
     * the gesture detector is being bypassed.
     */
    fun onTouchEvent(event: MotionEvent?):Boolean{
        if (event == null){
            return false
        }

        var isConsume = mScaleDetector.onTouchEvent(event)
        //判断触摸动作
        when(event.action.and(MotionEvent.ACTION_MASK)){
            MotionEvent.ACTION_DOWN -> {

            }
            MotionEvent.ACTION_MOVE -> {
                if (mInLongPress){
                    //父ScrollView不能拦截
                    mView.parent.requestDisallowInterceptTouchEvent(true)
                    mListener.onLongPress(event.x,event.y,false)
                    mLastLongPressY = event.y
                }
            }
            // On lift or cancel, the parent may intercept again, the gesture detector is used
            // again, and the long-press finish is scheduled.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->{
                //手指抬起后,允许父ScrollView拦截
                mView.parent
                    .requestDisallowInterceptTouchEvent(false)
                mEnableGestureDetector = false
                finishLongPress()
            }
            //多手指按下
            MotionEvent.ACTION_POINTER_DOWN ->{
                mEnableGestureDetector = true
                if (mInLongPress){
                    //父ScrollView不能拦截
                    mView.parent.requestDisallowInterceptTouchEvent(true)
                    mListener.onLongPress(event.x,event.y,false)
                    mLastLongPressY = event.y
                }
            }
            //多手指抬起
            MotionEvent.ACTION_POINTER_UP ->{

            }

        }
        // After a second finger goes down, the gesture detector is skipped and the event is
        // consumed until ACTION_UP or ACTION_CANCEL.
        isConsume = mEnableGestureDetector || mGestureDetector.onTouchEvent(event) || isConsume

        return isConsume
    }

    /**
     * Each call advances the fling. If the last X was 300 and the current X is 280, onScroll(20)
     * is sent, which has the same sign as a leftward drag. Nothing happens once the scroller has
     * finished.
     */
    fun computeScrollOffset(){
        if (mScroller.computeScrollOffset()){
            val currX = mScroller.currX
            mListener.onScroll(mScrollerLastX - currX * 1.0f)
            mScrollerLastX = currX
        }
    }

    fun forceFinished(finished: Boolean) {
        mScroller.forceFinished(finished)
    }

    /**
     * Drops every pending Handler task, including a scheduled long-press finish, so that finish
     * never reaches the listener after detach.
     */
    fun onDetachedFromWindow() {
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Removes any earlier pending finish so at most one stays queued. A new down or tap can still
     * end the long press sooner through closeLongPress.
     */
    private fun finishLongPress() {
        mHandler.removeCallbacks(mFinishLongPressRunnable)
        if (mInLongPress) {
            mHandler.postDelayed(mFinishLongPressRunnable, 5000L)
        }
    }

    /**
     * Cancels the delayed finish and runs it synchronously, so the listener gets exactly one
     * finish call.
     */
    private fun closeLongPress() {
        if (mInLongPress) {
            mHandler.removeCallbacks(mFinishLongPressRunnable)
            mFinishLongPressRunnable.run()
        }
    }

    private fun createFinishLongPressRunnable(): Runnable {
        return Runnable {
            // Reports -1, -1 with isFinish true, and then clears the long-press flag.
            mListener.onLongPress(-1f, -1f, true)
            mInLongPress = false
        }
    }
}
