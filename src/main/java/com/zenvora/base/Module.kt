/*
 * Contract for an installable component. install's buildType defaults to BUILD_TYPE_RELEASE.
 */
package com.zenvora.base

import android.content.Context

interface Module {

    fun install(context: Context, buildType:String = BUILD_TYPE_RELEASE)

    fun uninstall(context: Context)
}
