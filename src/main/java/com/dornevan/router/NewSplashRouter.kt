/*
 * Declares the step from splash to main, taking an optional lifecycle owner.
 */
package com.dornevan.router

import androidx.lifecycle.LifecycleOwner

interface NewSplashRouter {
    fun firstToMain(lifecycleOwner: LifecycleOwner?)
}
