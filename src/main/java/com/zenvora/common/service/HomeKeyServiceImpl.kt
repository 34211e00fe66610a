package com.zenvora.common.service

import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class HomeKeyServiceImpl: HomeKeyService {

    private var homeKeyRecevier: HomeKeyRecevier? = null

    override fun registerHomeKeyListener(context: Context, homeKeyListener: HomeKeyRecevier.HomeListener) {
        // Any receiver registered earlier is unregistered before the stored one is replaced.
        unregisterHomeKeyListener(context)
        homeKeyRecevier = HomeKeyRecevier()
        homeKeyRecevier?.setOnHomeListener(homeKeyListener)
        val intentFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        context.registerReceiver(homeKeyRecevier, intentFilter)
    }

    override fun unregisterHomeKeyListener(context: Context) {
        // This does nothing if register was never called; the reference is cleared afterwards.
        homeKeyRecevier?.let {
            context.unregisterReceiver(homeKeyRecevier)
        }
        homeKeyRecevier = null
    }

    override fun init(context: Context?) {
    }
}
