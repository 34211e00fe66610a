/*
 * Hosts a one-key phone login: UmVerifyHelper is built lazily with the TRACE_PARAMS extra, init
 * then auth run in onCreate, and release runs in onDestroy.
 */
package com.zenvora.qmx.user

import android.os.Bundle
import com.zenvora.base.BaseActivity

class PhoneOneKeyLoginActivity :BaseActivity(){

    private val umVerifyHelper:UmVerifyHelper by lazy {
        UmVerifyHelper(this ,intent?.getStringExtra("TRACE_PARAMS")?:"")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        umVerifyHelper.init()
        umVerifyHelper.auth(this, umVerifyHelper.traceParams)
    }

    override fun onDestroy() {
        super.onDestroy()
        umVerifyHelper.release()
    }
}
