/*
 * ARouter provider contract for registering and unregistering a HomeKeyRecevier.HomeListener
 * against a Context.
 */
package com.zenvora.common.service

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface HomeKeyService: IProvider {

    companion object

    fun registerHomeKeyListener(context: Context, homeKeyListener: HomeKeyRecevier.HomeListener)
    fun unregisterHomeKeyListener(context: Context)
}
