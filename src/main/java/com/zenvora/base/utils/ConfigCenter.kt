/*
 * Reads environment settings from the bundled env-config.json asset and offers typed lookups on
 * them. On first lookup, the "default" section and the section named by env are combined by
 * JSONUtils.merge, and the result is cached. Every later getter reads that cached object.
 * switchEnv only stores a validated name under KEY_CURRENT_ENV through Hawk.
 */
package com.zenvora.base.utils

import com.blankj.utilcode.util.Utils
import com.orhanobut.hawk.Hawk
import org.json.JSONObject
import java.io.InputStreamReader

/**
 * 环境管理类，比如环境切换或者获取环境相关的配置信息
 */
object ConfigCenter {
    private const val DEFAULT_KEY = "default"
    private const val ASSETS_FILE_NAME = "env-config.json"
    const val KEY_CURRENT_ENV = "current_env"
    const val BASE_H5_URL: String = "https://h5.example/app/app.html"

    /**
     * 当前环境
     */
    var env: String = "debug"

    /**
     * Lazy means this is evaluated once, on the first lookup, so env must be set before then
     * because the merged object is never rebuilt. A missing default section becomes an empty
     * JSONObject.
     */
    private val dataSource by lazy {
        val context = Utils.getApp()
        val inputStream = context.assets.open(ASSETS_FILE_NAME)
        val inputStreamReader = InputStreamReader(inputStream, Charsets.UTF_8)
        val json = JSONObject(inputStreamReader.use { it.readText() })
        val defaultData = json.optJSONObject(DEFAULT_KEY)
        JSONUtils.merge(defaultData ?: JSONObject(), json.optJSONObject(env))
    }

    /**
     * JSONObject.get throws JSONException for an absent key, so every typed getter below fails the
     * same way.
     */
    operator fun get(name: String): Any = dataSource.get(name)
    fun getString(name: String) = get(name).toString()
    /**
     * toBoolean returns true only for "true", ignoring case, so any other text yields false rather
     * than an error.
     */
    fun getBoolean(name: String) = get(name).toString().toBoolean()
    fun getDouble(name: String) = get(name).toString().toDouble()
    /**
     * toInt throws NumberFormatException for text that is not an integer, such as "3.5".
     */
    fun getInt(name: String) = get(name).toString().toInt()
    fun getLong(name: String) = get(name).toString().toLong()

    fun switchEnv(env: String) {
        // Only "debug" and "release" are accepted, and anything else throws before a value is
        // stored.
        if (env != "debug" && env != "release") {
            throw IllegalArgumentException("Invalid env")
        }

        Hawk.put(KEY_CURRENT_ENV, env)
    }
}
