/*
 * Forwards default-method checks and calls to Retrofit's Platform, which is not public, so this
 * object must sit in the retrofit2 package.
 */
package retrofit2

import java.lang.reflect.Method

object PlatformDelegate {
    private val platform = Platform.get()
    fun isDefaultMethod(method: Method?) = platform.isDefaultMethod(method)

    @Throws(Throwable::class)
    fun invokeDefaultMethod(
        method: Method,
        declaringClass: Class<*>?,
        proxy: Any?,
        vararg args: Any?
    ): Any? = platform.invokeDefaultMethod(method, declaringClass, proxy, *args)

}
