package com.zenvora.appupdate

import com.vector.update_app.UpdateAppBean
import com.vector.update_app.UpdateAppManager
import com.vector.update_app.UpdateCallback

/**
 * An UpdateCallback set up with blocks: parseJson turns the server's answer into the bean,
 * hasNewApp runs when it offers a newer version and noNewApp otherwise. A block not set does
 * nothing; without a parser the answer offers no update.
 */
class AppUpdateCallBack : UpdateCallback() {

    private var parser: ((String) -> UpdateAppBean)? = null
    private var onNewApp: ((UpdateAppBean, UpdateAppManager) -> Unit)? = null
    private var onNoNewApp: ((String?) -> Unit)? = null

    fun parseJson(block: (String) -> UpdateAppBean) {
        parser = block
    }

    fun hasNewApp(block: (UpdateAppBean, UpdateAppManager) -> Unit) {
        onNewApp = block
    }

    fun noNewApp(block: (String?) -> Unit) {
        onNoNewApp = block
    }

    override fun parseJson(json: String): UpdateAppBean {
        return parser?.invoke(json) ?: UpdateAppBean()
    }

    override fun hasNewApp(updateApp: UpdateAppBean, updateAppManager: UpdateAppManager) {
        onNewApp?.invoke(updateApp, updateAppManager)
    }

    override fun noNewApp(error: String?) {
        onNoNewApp?.invoke(error)
    }
}
