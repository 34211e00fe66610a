/*
 * Shows the result screen after a successful account cancellation. The confirm button and the back
 * icon do the same thing, routing to "/app/main" through ARouter.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperButton
import com.zenvora.base.BaseActivity
import com.zenvora.profile.R

class CancelAccountResultActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_cancel_account_result)
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            ARouter.getInstance().build("/app/main").navigation()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            ARouter.getInstance().build("/app/main").navigation()
        }
    }
}
