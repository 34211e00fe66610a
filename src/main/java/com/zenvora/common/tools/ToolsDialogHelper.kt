/*
 * Shows the tool-related alert dialogs on whichever activity is currently on top, and does nothing
 * when there is none. The two success dialogs call ToolsPermissionHelper.init before they dismiss,
 * while the open-service and fail dialogs only dismiss. The call-specialist button passes the
 * dialog to the caller's lambda instead of dismissing it.
 */
package com.zenvora.common.tools

import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.dp
import com.zenvora.common.R
import com.zenvora.design.AlertDialog

/**
 * 工具类的部分弹框
 */
object ToolsDialogHelper {


    /**
     * The dialog is not cancelable, so it closes only through one of its two buttons. The caller's
     * lambda receives the dialog and decides whether to dismiss it.
     */
    fun showSuccessToolDialog(callTheServiceSpecialist: (dialog: DialogInterface) -> Unit) {
        val activity = ActivityManager.getTopActivity() ?: return
        AlertDialog.Builder(activity)
            .setTitle("试用开通成功")
            .setMessage(activity.getString(R.string.open_service_try_des))
            .setMessageStyle(Gravity.START, 13f, R.color.gray)
            .setCancelable(false)
            .setPositiveButton("致电服务专员") { dialog, _ ->
                callTheServiceSpecialist(dialog)
            }
            .setNegativeButton(activity.getString(R.string.i_known)) { dialog, _ ->
                ToolsPermissionHelper.init()
                dialog.dismiss()
            }.create().show()
    }


    /**
     * The content comes from the dialog_get_success layout, and the single button is the only way
     * to close the dialog.
     */
    fun showSuccessServiceDialog() {
        val activity = ActivityManager.getTopActivity() ?: return
        AlertDialog.Builder(activity).setView(R.layout.dialog_get_success)
            .setCancelable(false)
            .setNegativeButton("完成") { dialog, _ ->
                ToolsPermissionHelper.init()
                dialog.dismiss()
            }.create()
            .show()
    }

    fun showOpenServiceDialog(callTheServiceSpecialist: (dialog: DialogInterface) -> Unit) {
        val activity = ActivityManager.getTopActivity() ?: return
        val message = activity.getString(R.string.open_service_des)
        // The message goes into a TextView built here, with 13sp gray text and 4.dp of extra line
        // spacing, rather than through setMessage.
        val view = TextView(activity).apply {
            text = message
            setTextSize(13f)
            setTextColor(activity.getColors(R.color.gray))
            setLineSpacing(4.dp, 1f)
        }
        AlertDialog.Builder(activity)
            .setTitle("开通服务")
            .setCancelable(false)
            .setView(view)
            .setPositiveButton("致电服务专员") { dialog, _ ->
                callTheServiceSpecialist(dialog)
            }
            .setNegativeButton(activity.getString(R.string.i_known)) { dialog, _ ->
                dialog.dismiss()
            }.create().show()
    }

    /**
     * This dialog stays cancelable, and content is written into tv_tool_fail only if the inflated
     * layout contains that view.
     */
    fun showFailToolDialog(content: String) {
        val activity = ActivityManager.getTopActivity() ?: return
        AlertDialog.Builder(activity)
            .setView(LayoutInflater.from(activity).inflate(R.layout.dialog_get_fail, null, false)
                .apply {
                    findViewById<TextView>(R.id.tv_tool_fail)?.apply {
                        text = content
                    }
                }
            ).setNegativeButton(activity.getString(R.string.i_known)) { dialog, _ ->
                dialog.dismiss()
            }.create().show()
    }

}
