/*
 * Shows a full-screen transparent bottom dialog that lists lessons in a vertical RecyclerView. The
 * adapter is created only in onCreate, so setAdapterData has effect only after the dialog has been
 * created. Before that the adapter is null and the call does nothing.
 */
package com.dornevan.live

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenvora.base.BaseFullscreenTransparentDialog
import com.zenvora.base.listener.CommonDataClickListener
import com.zenvora.http.bean.Lesson

class HistoryProgramDialog(context: Context) :
    BaseFullscreenTransparentDialog(context, R.layout.dialog_history_program) {

    /**
     * This stays null until initRv runs from onCreate.
     */
    private var adapter: HistoryProgramVerticalAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        setWindowAnimations(R.style.bottom_in_out)

        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        initRv()
    }

    private fun initRv() {
        adapter = HistoryProgramVerticalAdapter()
        findViewById<RecyclerView>(R.id.rv_program)?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    fun setAdapterData(
        data: List<Lesson>,
        currentLesson: Lesson?,
        commonDataClickListener: CommonDataClickListener<Lesson>
    ) {
        adapter?.apply {
            // The current lesson is set before setList, so the rows bound for the new list already
            // use it for highlighting.
            setCurrentLesson(currentLesson)
            setList(data)
            // Tapping a row hands that lesson to the caller and then closes the dialog.
            setOnItemClickListener { adapter, view, position ->
                commonDataClickListener.onDataClick(adapter.getItem(position) as Lesson)
                dismiss()
            }
        }
    }
}
