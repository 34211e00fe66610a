/*
 * Supplies one pager page: a factory for its fragment plus its title.
 */
package com.dornevan.fragment

import androidx.fragment.app.Fragment

interface CreateFragmentWrapper {

    /**
     * 创建fragment
     */
    fun createFragment(): Fragment

    /**
     * 获取title
     */
    fun getTitle(): CharSequence


}
