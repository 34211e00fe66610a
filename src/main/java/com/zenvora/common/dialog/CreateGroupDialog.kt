/*
 * Prompts for a group name and either creates a stock group or renames one, chosen by comparing
 * title with the two constants. Confirm only calls StockService; the dialog closes when a
 * StockGroupChangeEvent reaches onGroupChange on the main thread. EventBus registration starts in
 * onCreate, is re-checked in onStart and removed in dismiss. Calling showEditGroup before
 * dismissal makes dismiss open EditGroupDialog afterwards.
 */
package com.zenvora.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.allen.library.SuperButton
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.common.R
import com.zenvora.common.model.StockGroupChangeEvent
import com.zenvora.common.service.StockService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateGroupDialog @JvmOverloads constructor(
    context: Context,
    val title: String = CREATE_CUSTOM_GROUP,
    val oldName: String? = null
) : BaseDialog(context) {
    private var showEditGroup: Boolean = false
    private var stockId: String? = ""
    override fun getLayoutId(): Int = R.layout.dialog_create_group

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts the trimmed text, so "  ab " shows "2/6".
                val trim = s.toString().trim()
                findViewById<TextView>(R.id.tv_count).text = "${trim.length}/6"
            }
        })
        findViewById<SuperButton>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            val name = findViewById<EditText>(R.id.et_name).text.trim().toString()
            // Whitespace-only input trims to empty and is rejected here with a toast, leaving the
            // dialog open.
            if (name.isEmpty()) {
                showLongToast("名称不能为空")
                return@setOnClickListener
            }

            // Any other title matches neither branch, and a rename without oldName is skipped, so
            // confirm then does nothing.
            if (title == CREATE_CUSTOM_GROUP){
                StockService.createGroup(name)
            }else if (title == EDIT_GROUP_NAME){
                if (oldName != null) {
                    StockService.updateGroup(oldName, name)
                }
            }
        }
    }

    /**
     * Any StockGroupChangeEvent closes the dialog, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGroupChange(event: StockGroupChangeEvent){
        dismiss()
    }

    override fun setWindowParams() {
        window?.let {
            var params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.TOP
            params.windowAnimations = R.anim.svfade_in_center
            window?.attributes = params
        }
    }

    /**
     * Takes effect only if set before dismiss runs; stockId is passed unchanged to
     * EditGroupDialog.
     */
    fun showEditGroup(showEditGroup: Boolean, stockId: String?) {
        this.showEditGroup = showEditGroup
        this.stockId = stockId
    }

    override fun onStart() {
        super.onStart()
        // Guarded because onCreate already registers, and EventBus rejects a second register call
        // for the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Once closed, the event subscription is dropped and, if requested, EditGroupDialog opens for stockId.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (showEditGroup){
            EditGroupDialog(context, stockId).show()
        }
    }
}
