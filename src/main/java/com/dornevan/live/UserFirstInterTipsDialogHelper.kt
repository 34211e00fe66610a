/*
 * Shows a one-time tips dialog for a course. It fetches the "live-template" app config, checks
 * that the course is listed under info.common.newUserAgreement, then queries that protocol and
 * shows its name and content. A Hawk flag, set only from the dialog callback, stops later checks
 * from making any request. As a lifecycle observer, the helper binds the request to ON_DESTROY and
 * dismisses the last dialog in onDestroy.
 */
package com.dornevan.live

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.orhanobut.hawk.Hawk
import com.dornevan.live.webservice.LiveWebservice
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.Protocal
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import io.reactivex.ObservableSource
import org.json.JSONObject

class UserFirstInterTipsDialogHelper(private val context: Context) : DefaultLifecycleObserver {

    /**
     * Holds only the most recently shown dialog so onDestroy can dismiss it; it stays null until a
     * response has produced one.
     */
    private var mUserFirstInterTipsDialog: UserFirstInterTipsDialog? = null
    /**
     * Any exception in the chain ends in onError, which only prints the stack trace, so no dialog
     * appears. Such exceptions come from a missing config key, an unlisted course or null protocol
     * content.
     */
    fun checkAndShowDialog(courseId: Int) {
        if (Hawk.get(HAWK_KEY_SHOWED_LIVING_DIALOG, false)) return

        // flatMap makes the protocol request wait for the config and run only after the course
        // check passes.
        val configsFlat = LiveWebservice.getConfigs("live-template", "app")
            .flatMap { queryAgreement(courseId, it) }

        configsFlat.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    it.printStackTrace()
                },
                onNext = {
                    val userFirstInterTipsDialog =
                        UserFirstInterTipsDialog(
                            context,
                            it.first,
                            it.second,
                            it.third.toLong() * 1000
                        ) { dialogInterface ->
                            Hawk.put(HAWK_KEY_SHOWED_LIVING_DIALOG, true)
                            // The flag is stored only when this callback runs, so a dismissal from
                            // onDestroy leaves it unset and the dialog can appear again. The cold
                            // value, for example 5, reaches the dialog as 5000 ms.
                            dialogInterface.dismiss()
                        }

                    if (context is Activity) {
                        val contentView: View? = context.findViewById(android.R.id.content)
                        // post queues the show on the content view's message queue; the safe call
                        // yields null when there is no content view.
                        val successed: Boolean? = contentView?.post {
                            userFirstInterTipsDialog.show()
                        }
                        // A null result means no content view was found, so the dialog is shown
                        // directly.
                        if (successed == null) {
                            userFirstInterTipsDialog.show()
                        }
                    } else {
                        // A context that is not an Activity has no content view to post to, so the
                        // dialog is shown at once.
                        userFirstInterTipsDialog.show()
                    }
                    mUserFirstInterTipsDialog = userFirstInterTipsDialog
                }
            )
    }

    // Reads the config to decide whether the dialog is shown for this course and with which content
    private fun queryAgreement(courseId: Int, config: JSONObject): ObservableSource<Triple<String, String, Int>> {
        // A missing level anywhere in info.common.newUserAgreement throws and ends the stream with
        // onError.
        val configInfo = config.optJSONObject("info")
            ?.optJSONObject("common")
            ?.optJSONObject("newUserAgreement")
            ?: throw RuntimeException("")
        val jsonArray = configInfo.optJSONArray("courses") ?: throw RuntimeException("")

        var contains = false
        // This is a linear scan that stops at the first entry equal to courseId.
        for (index in 0 until jsonArray.length()) {
            if (courseId == jsonArray.optInt(index)) {
                contains = true
                break
            }
        }

        if (!contains) throw RuntimeException("")

        // Falls back to 5 when the key is absent or not numeric.
        val cold = configInfo.optInt("cold", 5)
        // Agreement id
        val protocalId = configInfo.optString("id") ?: throw RuntimeException("")

        // The Triple is (protocol name, content, cold).
        return RetrofitManager.model.queryProtocol(protocalId).map { toProtocolTriple(cold, it) }
    }

    private fun toProtocolTriple(cold: Int, response: HttpResp<Protocal>): Triple<String, String, Int> {
        val title = response.info.name
        // A null content throws, so the subscriber gets onError instead of a dialog.
        val content = response.info.content ?: throw RuntimeException("")
        return Triple(title, content, cold)
    }

    /**
     * This only dismisses the dialog; the Hawk flag keeps its value.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        mUserFirstInterTipsDialog?.dismiss()
    }

    companion object {
        private const val HAWK_KEY_SHOWED_LIVING_DIALOG = "showed_living_dialog"
    }
}
