/*
 * A horizontally scrolling row of selectable tabs built from a list of ScrollTabEntity. Styled
 * attributes read in init fix the backgrounds, text colors, sizes and margins. setTabEntiy
 * replaces the data and rebuilds one child per entry inside a single LinearLayout, creating a
 * DefaultTabView when an entry carries no view of its own. Every tab click goes through
 * setCurrentIndex, which restyles each child and then reports to the item-click callback; reset
 * clears the checked look but leaves currentPosition alone. Scroll offsets are passed to the
 * function given to addOnScrollListener.
 */
package com.zenvora.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.zenvora.base.R
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.listener.IScrollItemView
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.replace

class ScrollTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {
    /**
     * Last index passed to setCurrentIndex; reset does not change it.
     */
    private var currentPosition = 0

    /**
     * Sole child of the scroll view; child i is built from mData[i], and setCurrentIndex and
     * getItemViewByPosition rely on that matching order.
     */
    private val linearLayout by lazy {
        LinearLayout(context)
    }

    /**
     * No-op default, so setCurrentIndex can report a selection before any listener is set.
     */
    private var mOnItemClickListener = { _: Int, _: ScrollTabEntity -> }

    private var listener: (l: Int, t: Int) -> Unit = { _: Int, _: Int -> }

    private val mData by lazy { arrayListOf<ScrollTabEntity>() }

    private var checkBg: Drawable? = null
    private var uncheckBg: Drawable? = null
    private var checkColor = 0
    private var uncheckColor = 0
    /**
     * Gap after every tab except the last; when isEqual is set, addViewToScroll overwrites it with
     * a computed value.
     */
    private var itemMargin = 0
    /**
     * Zero means derive it from the screen width on the next build; once derived, the value is
     * kept for later rebuilds.
     */
    private var itemWidth = 0
    private var itemHeight = 0
    private var endMargin = 0
    private var fontSize = 0f

    private var isEqual = false


    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScrollTabView)
        isHorizontalScrollBarEnabled = false

        // Both backgrounds fall back to the same drawable, so without these attributes checked and
        // unchecked tabs differ only by text color.
        val checkPictureId = array.getResourceId(
            R.styleable.ScrollTabView_tl_checked, R.drawable.stroke_gray_oval_4
        )

        val uncheckPictureId = array.getResourceId(
            R.styleable.ScrollTabView_tl_unchecked, R.drawable.stroke_gray_oval_4
        )

        checkBg = ContextCompat.getDrawable(context, checkPictureId)
        uncheckBg = ContextCompat.getDrawable(context, uncheckPictureId)

        checkColor = array.getColor(
            R.styleable.ScrollTabView_tl_checked_color,
            ContextCompat.getColor(context, R.color.check_color)
        )
        uncheckColor = array.getColor(
            R.styleable.ScrollTabView_tl_unchecked_color,
            ContextCompat.getColor(context, R.color.uncheck_color)
        )

        // Dimensions are read in pixels and truncated to Int.
        itemMargin = array.getDimension(R.styleable.ScrollTabView_tl_margin, 0f).toInt()
        itemWidth = array.getDimension(R.styleable.ScrollTabView_tl_width, 0f).toInt()
        itemHeight = array.getDimension(R.styleable.ScrollTabView_tl_height, 0f).toInt()
        endMargin = array.getDimension(R.styleable.ScrollTabView_tl_endMargin, 0f).toInt()
        // Stays in pixels and is applied with COMPLEX_UNIT_PX, so the 14f fallback means 14 px,
        // not 14 sp.
        fontSize = array.getDimension(
            R.styleable.ScrollTabView_tl_textsize, 14f
        )

        isEqual = array.getBoolean(R.styleable.ScrollTabView_tl_equal_width, false)
        array.recycle()

        // The tab container is added only when the view has no child yet.
        if (childCount < 1) {
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            addView(linearLayout)
        }
    }

    /**
     * super measures the children first; the view then takes the raw spec sizes whatever the mode,
     * so wrap_content gets the full size the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize =
            MeasureSpec.getSize(widthMeasureSpec)
        val heightSize =
            MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener.invoke(l, t)
    }

    /**
     * Rebuilds every child from mData. Example: with a screen width of 1080, no padding, 4 tabs,
     * itemMargin 20 and endMargin 0, nowWidth = 1080 - 60 = 1020 and itemWidth = 255. setTabEntiy
     * guarantees size is at least 1, so the division is defined.
     */
    private fun addViewToScroll() {
        linearLayout.removeAllViews()
        val size = mData.size

        if (itemWidth == 0) {
            val nowWidth =
                (ScreenUtils.getScreenWidth() - paddingStart -
                        paddingEnd - (size - 1) * itemMargin - endMargin)
            itemWidth = nowWidth / size
        }

        // a single tab has no gap to spread the remaining width over
        if (isEqual && size > 1) {
            // Example: with a screen width of 1080, itemWidth 200, 4 tabs and no padding, the gap
            // is (1080 - 800) / 3 = 93 px. Integer division drops the remainder.
            itemMargin =
                (ScreenUtils.getScreenWidth() - itemWidth * size - paddingStart - paddingEnd) / (size - 1)
        }
        mData.forEachIndexed { i, it ->
            var tabView = it.tabView
            if (tabView == null) {
                // Built only for entries without their own view. It uses the entry title, the
                // pixel font size and the item width and height.
                tabView = DefaultTabView(context).apply {
                    text = it.title
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
                    width = itemWidth
                    height = itemHeight
                    gravity = Gravity.CENTER
                }
            }

            tabView.setData(it)

            // setCurrentIndex runs with needCallBack left true, so every click also reaches
            // mOnItemClickListener.
            tabView.setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    setCurrentIndex(i)
                }
            })

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The last tab gets no end margin, so gaps only fall between tabs. The width is
                // forced to itemWidth even for custom views.
                setMargins(
                    0, 0,
                    if (i == size - 1) 0 else itemMargin, 0
                )
                width = itemWidth
            }
            tabView.getView().layoutParams = layoutParams
            linearLayout.addView(tabView.getView())
        }
    }

    /**
     * Every child must implement IScrollItemView. TextView children are styled through isCheck
     * with the attribute backgrounds and colors, and the others get setCheckState. With an
     * out-of-range position no child is checked, and if needCallBack is true, mData[position]
     * throws. Passing false changes the selection without notifying.
     */
    fun setCurrentIndex(position: Int, needCallBack: Boolean = true) {
        val childCount = linearLayout.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = linearLayout.getChildAt(i) as IScrollItemView
                if (view is TextView) {
                    view.isCheck(i == position)
                } else {
                    view.setCheckState(i == position)
                }
            }
        }
        currentPosition = position
        if (needCallBack) {
            mOnItemClickListener(position, mData[position])
        }
    }

    fun reset() {
        val childCount = linearLayout.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val view = linearLayout.getChildAt(i) as IScrollItemView
                if (view is TextView) {
                    view.isCheck(false)
                } else {
                    view.setCheckState(false)
                }
            }
        }
    }

    /**
     * getChildAt gives null for an out-of-range position, and the cast to a non-null type then
     * throws.
     */
    fun getItemViewByPosition(position: Int): IScrollItemView {
        return linearLayout.getChildAt(position) as IScrollItemView
    }

    private fun TextView.isCheck(isChecked: Boolean) {
        if (isChecked) {
            background = checkBg
            setTextColor(checkColor)
        } else {
            background = uncheckBg
            setTextColor(uncheckColor)
        }
    }

    /**
     * A null or empty list throws. Otherwise the data is replaced and the views rebuilt, but no
     * tab is selected.
     */
    fun setTabEntiy(list: List<ScrollTabEntity>?) {
        if (list.isNullOrEmpty()) throw RuntimeException("tabItem cannot be null")
        mData.replace(list)
        addViewToScroll()
    }

    /**
     * Holds one listener only; a later call replaces the earlier one.
     */
    fun addOnScrollListener(listener: (l: Int, t: Int) -> Unit) {
        this.listener = listener
    }


    fun setOnItemClickListener(onItemClickListener: (Int, ScrollTabEntity) -> Unit) {
        mOnItemClickListener = onItemClickListener
    }
}
