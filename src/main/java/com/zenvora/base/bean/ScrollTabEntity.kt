package com.zenvora.base.bean

import com.zenvora.base.listener.IScrollItemView

/**
 * One tab of ScrollTabView: the title shown, the data the tab stands for (a type key, a date or a
 * day count), and optionally its own view; without one a DefaultTabView shows the title.
 */
class ScrollTabEntity(
    val title: CharSequence,
    val data: String,
    val tabView: IScrollItemView? = null
)
