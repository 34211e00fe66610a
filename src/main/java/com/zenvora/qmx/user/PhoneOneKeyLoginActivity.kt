package com.zenvora.qmx.user

import com.zenvora.base.BaseActivity

class PhoneOneKeyLoginActivity :BaseActivity(){

    private val umVerifyHelper:UmVerifyHelper by lazy {
        // A missing intent or extra gives an empty trace string, never null.
        UmVerifyHelper(this ,intent?.getStringExtra("TRACE_PARAMS")?:"")
    }

    override fun onDestroy() {
        super.onDestroy()
        umVerifyHelper.release()
    }
}
