/*
 * Routes links and install parameters delivered by the UMLink listener to app screens through
 * ARouter, with the main screen as the fallback. onLink picks a destination by exact match on the
 * path and copies query parameters into route extras. onInstall always opens the article detail
 * screen using the articleId install parameter. onError and any empty input go to "/app/main".
 * Every content route sets jump_to_main to true.
 */
package com.zenvora.qmx.adapter

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.umeng.umlink.UMLinkListener

class UmLinkAdapter : UMLinkListener {
    companion object {
        const val TAG = "UMLink"
    }

    /**
     * Both a path and a non-empty query map are required. A link such as /qmx-app/articles with no
     * parameters therefore ends at the main screen through the early return.
     */
    override fun onLink(path: String?, queryParams: HashMap<String, String>?) {
        LogUtils.e(TAG, "path: $path, params: $queryParams")
        if (queryParams.isNullOrEmpty() || path.isNullOrEmpty()) {
            toMainActivity()
            return
        }
        // Matching is plain string equality, so a path with a trailing slash or different letter
        // case falls into the else branch.
        when (path) {
                // /qmx-app/articles?articleId=XXXXX
                "/qmx-app/articles" -> {
                    // articleId is null when the key is absent and is passed to the route as-is.
                    // The route also gets type 1.
                    val articleId = queryParams["articleId"]
                    // 跳转到 article_detail
                    ARouter.getInstance().build("/vip/article_detail")
                            .withString("id", articleId)
                            .withInt("type", 1)
                            .withBoolean("jump_to_main", true)
                            .navigation()
                }

                // 回看 URL: /qmx-app/record/room?courseId=XXXXX&lessonId=XXXXX
                "/qmx-app/record/room" -> {
                    val courseId = queryParams["courseId"]
                    val lessonId = queryParams["lessonId"]
                    // courseId is parsed to Int, and a missing or non-numeric value such as "abc"
                    // becomes -1. lessonId stays a nullable string.
                    ARouter.getInstance().build("/class/course/detail")
                            .withString("lessonId", lessonId)
                            .withInt("courseId", courseId?.toIntOrNull() ?: -1)
                            .withBoolean("jump_to_main", true)
                            .navigation()
                }

                // 直播 URL: /qmx-app/live/room?courseId=XXXXX&lessonId=XXXXX
                "/qmx-app/live/room" -> {
                    val courseId = queryParams["courseId"]
                    val lessonId = queryParams["lessonId"]
                    // Uses the same parameter mapping as the replay route but targets the live
                    // screen.
                    ARouter.getInstance().build("/class/living")
                            .withString("lessonId", lessonId)
                            .withInt("courseId", courseId?.toIntOrNull() ?: -1)
                            .withBoolean("jump_to_main", true)
                            .navigation()
                }

                "/qmx-app/home" -> {
                    toMainActivity()
                }
                else -> {
                    toMainActivity()
                }

            }


    }


    override fun onInstall(installParams: HashMap<String, String>?, uri: Uri?) {
        LogUtils.e(TAG, "uri: $uri, install_params: $installParams")
        if (installParams.isNullOrEmpty() || uri.toString().isEmpty()) {
            toMainActivity()
            return
        }
        // Install parameters are not matched against any path. Every non-empty install map is
        // treated as an article link, and articleId is null if that key is missing.
        val articleId = installParams["articleId"]
        // 跳转到 article_detail
        ARouter.getInstance().build("/vip/article_detail")
                .withString("id", articleId)
                .withInt("type", 1)
                .withBoolean("jump_to_main", true)
                .navigation()
    }

    override fun onError(msg: String?) {
        toMainActivity()
    }

    /**
     * Navigates with no extras.
     */
    private fun toMainActivity() {
        ARouter.getInstance().build("/app/main").navigation()
    }
}
