/*
 * Shows a list of LhbDate entries as a two-column grid in a full-width dialog pinned to the bottom
 * of the screen, and keeps the selected index in checkPosition. onCreate sets checkPosition from
 * the entries' isCheck flags. An item click stores that item's position and closes the dialog.
 * refresh rewrites the flags for a given position and reloads the adapter.
 */
package com.zenvora.qmx.quote.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseDialog
import com.zenvora.http.bean.LhbDate
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.LhbDateAdapter

class LhbDateDialog(context: Context, private val dates: ArrayList<LhbDate>) : BaseDialog(context) {

    private val mAdapter by lazy {
        LhbDateAdapter()
    }

    var checkPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.dialog_lhb_date
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<RecyclerView>(R.id.rcv_view)
            .apply {
                layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
                adapter = mAdapter
            }
        mAdapter.setList(dates)
        // If several entries have isCheck set, the last one wins; if none does, checkPosition
        // keeps its initial 0.
        dates.forEachIndexed { index, lhbDate ->
            if (lhbDate.isCheck) {
                checkPosition = index
            }
        }

        // The click only records the position and closes the dialog; the isCheck flags stay as
        // they were until refresh is called.
        mAdapter.setOnItemClickListener { position ->
            checkPosition = position
            dismiss()
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    override fun setWindowParams() {
        window?.apply {
            val p = attributes
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            p.gravity = Gravity.BOTTOM
            p.windowAnimations = R.style.bottom_in_out
            window?.attributes = p
        }
    }

    fun refresh(position: Int) {
        // dates is the caller's own list, so these flag changes are visible to it; for example,
        // position 2 in a list of 4 leaves only index 2 checked, while an out-of-range position
        // clears every flag but is still stored.
        dates.forEachIndexed { index, lhbDate ->
            lhbDate.isCheck = index == position
        }
        checkPosition = position
        mAdapter.setList(dates)
    }
}
