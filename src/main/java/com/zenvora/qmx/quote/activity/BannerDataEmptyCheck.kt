/*
 * Holds the list itself, so emptiness is checked at call time and sees later changes.
 */
package com.zenvora.qmx.quote.activity

import com.zenvora.base.bean.BannerData

import java.util.ArrayList

internal class BannerDataEmptyCheck(private val datas: ArrayList<BannerData>) : () -> Boolean {
    override fun invoke() = datas.isEmpty()
}
