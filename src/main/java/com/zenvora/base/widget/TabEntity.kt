/*
 * Adapts a title and two drawable resource ids to the tab layout library's CustomTabEntity; both
 * icons default to the same shape resource.
 */
package com.zenvora.base.widget

import com.flyco.tablayout.listener.CustomTabEntity
import com.zenvora.base.R

class TabEntity(
    val text: String,
    private val selectedIcon: Int = R.drawable.shape_white,
    private val unSelectedIcon: Int = R.drawable.shape_white
) : CustomTabEntity {
    override fun getTabTitle(): String = text

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }

}
