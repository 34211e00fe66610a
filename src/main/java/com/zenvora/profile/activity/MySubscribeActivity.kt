/*
 * Lists subscriptions in a RecyclerView backed by MySubscribeAdapter. Each item click flips one
 * flag shared by every row and sends the new value to the clicked row as a notifyItemChanged
 * payload, with a toast. When the flag was already true before the click, a confirm dialog also
 * opens, and its positive button sends a false payload to the remembered row. loadData fills the
 * list with two empty strings.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.widget.AlignTextView
import com.zenvora.base.widget.TitleView
import com.zenvora.design.AlertDialog
import com.zenvora.design.ColorService
import com.zenvora.profile.R
import com.zenvora.profile.adapter.MySubscribeAdapter

class MySubscribeActivity : BaseActivity() {

    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private var dialog: AlertDialog? = null
    private var dialogPosition: Int = 0
    private val mAdapter: MySubscribeAdapter by lazy { MySubscribeAdapter() }
    /**
     * One flag for the whole screen, not one per row, so a click on any row flips it.
     */
    private var isSubscribe: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_subscribe)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(this@MySubscribeActivity)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Adapter items are the strings set in loadData; any other type would throw here.
                val data = obj as String
                // Trace: the flag starts false, so the first click sets it to true and notifies
                // that row with true. A second click finds it true, opens the dialog, then sets it
                // to false and notifies with false right away.
                if (isSubscribe) {
                    showDialog(which, data)
                }
                isSubscribe = !isSubscribe
                subscribeOrCancel(which, isSubscribe)
            }
        })

        loadData()
    }

    private fun showDialog(position: Int, data: String) {
        // Updated on every call so the reused dialog's positive button acts on the latest clicked
        // row.
        dialogPosition = position
        if (dialog == null) {
            dialog = AlertDialog.Builder(this)
                .setView(
                    AlignTextView(this).apply {
                        text = getString(R.string.subscribe_notice)
                        textSize = 16f
                        setLineSpacing(getDp(4), 1f)
                        setTextColor(ColorService.natureColor)
                    }, 0, getDp(16).toInt(), 0, 0
                )
                .setPositiveButton("取消订阅") { dialog, which ->
                    dialog.dismiss()
                    // Passes false directly and leaves the isSubscribe field unchanged.
                    subscribeOrCancel(dialogPosition, false)
                }
                .setNegativeButton(getString(R.string.i_think)) { dialog, which ->
                    dialog.dismiss()
                }
                .create()
        }
        dialog?.show()
    }


    private fun loadData() {
        mAdapter.setList(arrayListOf("", ""))
    }

    private fun subscribeOrCancel(position: Int, isSubscribe: Boolean) {
        // The boolean goes to the adapter as a payload, so it reaches a partial bind rather than a
        // full rebind.
        mAdapter.notifyItemChanged(position, isSubscribe)
        showLongToast(if (isSubscribe) "订阅成功" else "已取消")
    }

}
