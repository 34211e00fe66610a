/*
 * Resolves an activity theme's attributes into a resource id, a colour int or a Drawable. Each
 * method returns 0 or null when the theme lacks the attribute or the lookup fails. Every call
 * passes true to Theme.resolveAttribute, so references between attributes are followed to the
 * final value.
 */
package com.dornevan.tools

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * 解析主题相关属性的工具类
 */
object ResolveAttributeTools {
    /**
     * 解析attr并返回其redId
     * @param resourceId attr资源id
     * @return 解析到的资源id，找不到返回0
     */
    fun resolveAttribute(activity: Activity, resourceId: Int): Int {

        val theme = activity.theme ?: return 0

        val typedValue = TypedValue()
        val resolved = theme.resolveAttribute(resourceId, typedValue, true)
        return if (resolved) {
            // A resolved attribute that holds an inline value such as a colour literal has
            // resourceId 0, so 0 is returned even when resolution succeeded.
            return typedValue.resourceId
        } else 0
    }

    /**
     * 解析色值attr并返回具体颜色
     * @param resourceId attr资源id
     * @return 找不到返回0
     */
    fun resolveAttributeColor(activity: Activity, resourceId: Int): Int {
        val theme = activity.theme ?: return 0

        val typedValue = TypedValue()
        if (theme.resolveAttribute(resourceId, typedValue, true)) {
            // An inline colour literal has no resource id, so its ARGB value in data is returned
            // directly without a resource lookup.
            if (typedValue.resourceId == 0 && typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
                typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return typedValue.data
            }
            // On any API level, a NotFoundException from getColor is swallowed and the method
            // falls through to 0.
            if (Build.VERSION.SDK_INT < 29) {
                try {//29以前无法判断是否是颜色类型
                    return ContextCompat.getColor(activity, typedValue.resourceId)
                } catch (e: Resources.NotFoundException) {
                }
            } else {
                // From API 29 the typed value must be a colour type before the resource lookup is
                // tried, so other types return 0.
                if (typedValue.isColorType) {
                    try {
                        return ContextCompat.getColor(activity, typedValue.resourceId)
                    } catch (e: Resources.NotFoundException) {
                    }
                }
            }
        }
        return 0
    }

    /**
     * 解析图片attr并返回其Drawable
     * @param resourceId attr资源id
     * @return 找不到返回null
     */
    fun resolveAttributeDrawable(activity: Activity, resourceId: Int): Drawable? {
        val theme = activity.theme ?: return null
        val typedValue = TypedValue()
        if (theme.resolveAttribute(resourceId, typedValue, true)) {
            // A resolved value that is not a drawable resource throws NotFoundException, which is
            // caught so that null is returned.
            try {
                return ContextCompat.getDrawable(activity, typedValue.resourceId)
            } catch (e: Resources.NotFoundException) {
            }
        }
        return null
    }
}
