/*
 * An activity base that rebuilds the action bar's title area each time setContentView runs. When
 * no custom title view is held, the toolbar gets a back icon that calls onBackPressed and a
 * centered title and subtitle inflated from a layout, with an optional bottom-line background.
 * setTitle and the subtitle setters then write into the held text views; before setContentView
 * they do nothing, and setTitle reaches only the platform title. The icon and the bottom line can
 * be changed by overriding the two hooks.
 */
package com.zenvora.base

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionBarContainer
import androidx.appcompat.widget.Toolbar

import com.dornevan.tools.ResolveAttributeTools
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible

open class BaseTitleActivity : AppCompatActivity() {

    private var mToolbar: Toolbar? = null
    private var mTitleTextView: TextView? = null
    private var mSubTitleTextView: TextView? = null
    private var mCustomTitleView: View? = null

    override fun getIntent(): Intent {
        // Callers never receive null: an empty Intent stands in when the activity has none.
        return super.getIntent() ?: Intent()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initTitleView()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        initTitleView()
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        initTitleView()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        mTitleTextView?.text = title
        // The subtitle stays hidden until setSubTitle gives it text.
        if (mSubTitleTextView?.text.isNullOrEmpty()) {
            mSubTitleTextView?.setGone()
        }
    }

    override fun setTitleColor(textColor: Int) {
        super.setTitleColor(textColor)
        mTitleTextView?.setTextColor(textColor)
    }

    fun setSubTitle(title: CharSequence?) {
        mSubTitleTextView?.apply {
            setVisible()
            text = title
        }
    }

    fun setSubTitleTextColor(textColor: Int) {
        mSubTitleTextView?.setTextColor(textColor)
    }

    /**
     * 默认左侧返回图标
     */
    @DrawableRes
    open fun getNavigationIcon(): Int {
        return ResolveAttributeTools.resolveAttribute(this, R.attr.navigationIcon).let {
            // A result of 0 means the theme gives no navigation icon, so the black back icon is
            // used.
            if (it == 0) R.drawable.ic_back_black else it
        }
    }

    /**
     * 是否显示标题底部的线
     * 当 toolbar 背景色为白色时显示
     */
    protected open fun isNeedTitleBottomLine(): Boolean {
        // The line is shown only when colorPrimary resolves to exactly white; any other color,
        // even near-white, gives no line.
        return ResolveAttributeTools.resolveAttributeColor(this, R.attr.colorPrimary) == Color.WHITE
    }

    private fun initTitleView() {
        // With no support action bar, as with a no-action-bar theme, nothing is built and the
        // title views stay null.
        val actionBar = supportActionBar ?: return

        actionBar.setDisplayShowTitleEnabled(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero elevation removes the action bar's shadow on API 21 and above.
            findViewById<ActionBarContainer>(R.id.action_bar_container).elevation = 0f
        }

        val toolbar = findViewById<Toolbar>(R.id.action_bar)

        mCustomTitleView?.let {
            initCustomTitle(toolbar, it)
        } ?: let {
            initCommonTitle(toolbar)
        }

        // Assigning the title to itself goes through the setTitle override, so the newly built
        // text view gets the current title and an empty subtitle is hidden.
        title = title

        mToolbar = toolbar
    }

    private fun initCustomTitle(toolbar: Toolbar, customTitle: View) {
        // Removing the existing views and insets lets the custom view take the toolbar's full
        // width.
        toolbar.removeAllViews()
        toolbar.setContentInsetsRelative(0, 0)
        toolbar.setContentInsetsAbsolute(0, 0)

        var lp: ViewGroup.LayoutParams = customTitle.layoutParams ?: Toolbar.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Layout params of any other type are converted, because Toolbar expects its own params
        // type for its children.
        if (lp !is Toolbar.LayoutParams) {
            lp = Toolbar.LayoutParams(lp)
        }
        customTitle.layoutParams = lp

        // The navigation icon is cleared so that only the custom view occupies the toolbar.
        toolbar.navigationIcon = null
        toolbar.addView(customTitle)
    }

    private fun initCommonTitle(toolbar: Toolbar) {
        toolbar.setNavigationIcon(getNavigationIcon())


        if (isNeedTitleBottomLine()) {
            // This background replaces the toolbar's own background, so it applies only when the
            // theme's primary color is white.
            toolbar.setBackgroundResource(R.drawable.bg_common_title)
        }

        val titleView = createTitleTextView()
        (titleView.parent as? ViewGroup)?.removeView(titleView)

        val titleViewLp = Toolbar.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        titleViewLp.gravity = Gravity.CENTER
        titleView.layoutParams = titleViewLp

        toolbar.addView(titleView)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        mTitleTextView?.text = title
    }

    /**
     * 创建标题
     */
    private fun createTitleTextView(): View {
        // With a null parent the layout's own root params are dropped, which is why new Toolbar
        // params are set after this call returns.
        val titleView = layoutInflater.inflate(R.layout.common_tiitle, null)
        mTitleTextView = titleView.findViewById(R.id.common_title)
        mSubTitleTextView = titleView.findViewById(R.id.common_sub_title)
        val titleTextColor =
            ResolveAttributeTools.resolveAttributeColor(this, R.attr.titleTextColor)
        // Transparent is treated as "no title color in the theme", so the layout's own text color
        // is kept.
        if (titleTextColor != Color.TRANSPARENT) {
            mTitleTextView?.setTextColor(titleTextColor)
        }
        return titleView
    }
}
