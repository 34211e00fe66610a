/*
 * Shows a row of images loaded from URL strings as rounded, center-cropped ImageFilterViews in a
 * horizontal LinearLayout. setImageList stores the list and rebuilds the children in a posted
 * task, so the row's measured width is known when sizes are chosen. Each child's size and left
 * margin depend on the list size: two images, three images, or a default size for any other count.
 * Clicks go to whichever of the two listener forms was set last, with the image's index. Pressing
 * an image turns it grey until the touch ends.
 */
package com.zenvora.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.blankj.utilcode.util.SizeUtils
import com.zenvora.base.ktx.view.setImageUrl

class MultiImageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Read when the posted build runs, not when it is queued, so every pending build uses the
     * latest list.
     */
    private var imageList: List<String>? = null

    //点击事件接口
    private var onItemClick: ((View, Int) -> Unit?)? = null
    /**
     * At most one of this and onItemClick is non-null, because each setter clears the other.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Height in pixels shared by the two-image and three-image layouts.
     */
    private val defaultHeight = SizeUtils.dp2px(78F)
    private val round: Float by lazy {
        SizeUtils.dp2px(5F).toFloat()
    }

    //图片点击事件
    private inner class ImageOnClickListener(private val position: Int) : OnClickListener {
        /**
         * Reports the index captured when the view was built, so it matches the image's position
         * in the list.
         */
        override fun onClick(view: View) {
            onItemClickListener?.let {
                it.onItemClick(view, position);
            }
            onItemClick?.let {
                it.invoke(view, position)
            }
        }
    }

    init {
        orientation = HORIZONTAL;
    }

    fun setImageList(imageList: List<String>?) {
        // A null list throws instead of clearing the row.
        imageList ?: throw IllegalArgumentException("imageList is null...")
        this.imageList = imageList;
        //调用初始化View
        initView();
    }

    /**
     * Clears old views at once, then builds the new ones on the next UI pass.
     */
    private fun initView() {

        //移出所有控件
        removeAllViews()

        post {
            // Cleared again because several posted builds can be queued if setImageList is called
            // repeatedly, and each would otherwise add its own views.
            removeAllViews()
            val layoutWidth = measuredWidth

            imageList?.forEachIndexed { index, it ->
                val imageView = ImageFilterView(context)

                imageView.setOnClickListener(ImageOnClickListener(index))
                // 默认布局
                var imageParams = LinearLayout.LayoutParams(SizeUtils.dp2px(140F), SizeUtils.dp2px(96F))
                if (imageList?.size == 2)  // 两张图的布局
                {
                    // Two fixed-width images with a 15 px gap before the second.
                    imageParams = LinearLayout.LayoutParams(SizeUtils.dp2px(110F), defaultHeight)
                    if (index > 0) {
                        imageParams.setMargins(15, 0, 0, 0)
                    }
                }
                if (imageList?.size == 3) // 3张图的布局
                {
                    //根据Item的间距来动态设置图片的width和height
                    val imageWidth = (layoutWidth - 20) / 3
                    // Three images split the row: for a measured width of 1000 px each is (1000 -
                    // 20) / 3 = 326 px, and two 10 px gaps give 998 px in all.
                    imageParams = LinearLayout.LayoutParams(imageWidth, defaultHeight)
                    if (index > 0) {
                        imageParams.setMargins(10, 0, 0, 0)
                    }
                }
                addView(imageView, imageParams)

                //设置图片填充属性
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Saturation 0 on press and 1 on release or cancel gives pressed feedback.
                imageView.setOnTouchListener(OnTouchListener { _, event ->
                    when (event!!.action) {
                        MotionEvent.ACTION_DOWN -> {
                            //图片变成灰色
                            imageView.saturation = 0f
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            //图片变成正常色
                            imageView.saturation = 1f
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // receives it.
                    return@OnTouchListener false
                })
                // Corner radius of 5 dp, converted to pixels on first use.
                imageView.round = round
                imageView.setImageUrl(it)
            }
        }

    }

    //===============================图片点击事件接口=============================================

    //图片点击事件接口
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int);
    }

    //设置点击事件
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
        onItemClick = null;
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClick = listener
        onItemClickListener = null;
    }


}
