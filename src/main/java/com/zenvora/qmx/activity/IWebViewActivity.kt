/*
 * Contract for pages with web content: quitting, and status bar color.
 */
package com.zenvora.qmx.activity

interface IWebViewActivity {
    /**
     * 退出使用Web能力的页面
     */
    fun quit()

    /**
     * 设置状态栏的颜色
     */
    fun setStatusBarBackgroundColor(color: Int)
}
