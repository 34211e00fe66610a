/*
 * Implements NewSplashRouter by handing a new SplashViewModel two navigation callbacks: one takes
 * a string, and one opens the main route.
 */
package com.norroro.qaa

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.router.NewSplashRouter
import com.norroro.qaa.splash.SplashViewModel

object NewSplashRouterImpl: NewSplashRouter {
    override fun firstToMain(lifecycleOwner: LifecycleOwner?) {
        SplashViewModel().toMain(
            lifecycleOwner,
            {
                // The string passed to this callback is parsed into a Uri for the filter route,
                // and NEW_TASK with CLEAR_TASK removes every activity below the new screen.
                ARouter.getInstance().build("/app/filter")
                    .withParcelable("scheme_uri", Uri.parse(it))
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            },
            {
                ARouter.getInstance().build("/app/main")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
            }
        )
    }
}
