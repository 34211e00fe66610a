/*
 * Activity base that draws its window under a transparent status bar and wraps each page layout in
 * a shared frame. The frame holds a back button placed one status-bar height from the top, an
 * image view set through setFullStatusImageResource, and the page itself, which fills the space
 * below the button. Both setContentView overloads load the frame first and then hand the page view
 * to realSetContentView.
 */
package com.zenvora.base

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.BarUtils

/**
 * 透明状态栏的全屏Activity，页面内容显示在返回按钮下方
 */
open class NewBaseFullStatusActivity : NewBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatusBar(this)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_new_base_full_status)
        // Inflating with a null parent drops the page root's own layout params; realSetContentView
        // supplies new ones.
        val view = LayoutInflater.from(this).inflate(layoutResID, null)
        realSetContentView(view)
    }

    override fun setContentView(view: View?) {
        super.setContentView(R.layout.activity_new_base_full_status)
        // A null view leaves only the frame, back button included, on screen.
        view ?: return
        realSetContentView(view)
    }

    /**
     * 设置全屏的统一背景图片，height 不为 WRAP_CONTENT 时同时设置其高度
     */
    fun setFullStatusImageResource(resId: Int, height: Int = ConstraintLayout.LayoutParams.WRAP_CONTENT) {
        val fullStatusBackground = findViewById<ImageView>(R.id.full_status_background)
        // WRAP_CONTENT, the default, keeps the height from the frame layout; any other value, in
        // pixels or MATCH_PARENT, replaces it.
        if (height != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
            val params = fullStatusBackground.layoutParams as ConstraintLayout.LayoutParams
            params.height = height
            fullStatusBackground.layoutParams = params
        }
        fullStatusBackground.setImageResource(resId)
    }

    private fun realSetContentView(view : View) {
        //统一处理 activity_new_base_full_status 中的View
        val backImage = findViewById<ImageView>(R.id.back_image)
        backImage.setImageResource(getNavigationIcon())
        backImage.setOnClickListener { onBackPressed() }
        val params = backImage.layoutParams as ConstraintLayout.LayoutParams
        // The window is laid out under the status bar, so this margin keeps the back button below
        // it.
        params.topMargin = BarUtils.getStatusBarHeight()
        backImage.layoutParams = params

        val rootView = findViewById<ConstraintLayout>(R.id.full_status_root_view)
        //addView
        rootView.addView(
            view, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                // With MATCH_CONSTRAINT height and both vertical constraints set, the page
                // stretches from the back button's bottom to the parent's bottom.
                topToBottom = R.id.back_image
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            }
        )
    }


    private fun transparentStatusBar(activity: Activity) {
        transparentStatusBar(activity.window)
    }

    private fun transparentStatusBar(window: Window) {
        // From Lollipop on, the status bar is drawn transparent over the content; older versions
        // only get the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 清除透明状态栏flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 设置状态栏可绘制
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 布局延伸到状态栏下方
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // 设置透明状态栏
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // 设置半透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
