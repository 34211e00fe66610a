package com.zenvora.base.ktx

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

private var normalTypeface: Typeface? = null
private var boldTypeface: Typeface? = null

/**
 * The colour of a colour resource, resolved against this context's theme.
 */
fun Context.getColors(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

@JvmName("getColorsOf")
fun getColors(context: Context, @ColorRes id: Int): Int = context.getColors(id)

/**
 * The regular number font from assets/fonts/numregular.otf, loaded once per process.
 */
fun Context.getNormalTypeFace(): Typeface =
    normalTypeface ?: Typeface.createFromAsset(assets, "fonts/numregular.otf")
        .also { normalTypeface = it }

@JvmName("getNormalTypeFaceOf")
fun getNormalTypeFace(context: Context): Typeface = context.getNormalTypeFace()

val Context.normalTypeFace: Typeface
    @JvmName("normalTypeFace") get() = getNormalTypeFace()

/**
 * The bold number font from assets/fonts/numbold.otf, loaded once per process.
 */
fun Context.getBoldTypeFace(): Typeface =
    boldTypeface ?: Typeface.createFromAsset(assets, "fonts/numbold.otf")
        .also { boldTypeface = it }

@JvmName("getBoldTypeFaceOf")
fun getBoldTypeFace(context: Context): Typeface = context.getBoldTypeFace()

/**
 * The application's manifest meta-data; an empty bundle when it has none.
 */
fun Context.getMetaData(): Bundle =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        ?: Bundle()

/**
 * versionName from the manifest; "" when it is not set.
 */
fun Context.getAppVersionName(): String =
    packageManager.getPackageInfo(packageName, 0).versionName ?: ""

/**
 * The name of the process this code runs in, or null when it cannot be found.
 */
fun Context.getCurrentProcessName(): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val name = Application.getProcessName()
        if (!name.isNullOrEmpty()) return name
    }
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as? android.app.ActivityManager
    val pid = Process.myPid()
    return manager?.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
}
