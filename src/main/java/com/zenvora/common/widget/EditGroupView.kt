/*
 * A bottom toast layout that hides itself after six seconds, or when its close or edit button is
 * tapped, and then calls the dismiss listener; the edit button first opens EditGroupDialog for the
 * current stockId.
 */
package com.zenvora.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allen.library.shape.ShapeButton
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.R
import com.zenvora.common.dialog.EditGroupDialog

class EditGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    private var stockId :String? =""

    private var listener:()->Unit  = {}

    private val runnable = Runnable {
        gone()
        listener()
    }

    init {
        View.inflate(context, R.layout.view_edit_group, this)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            gone()
            listener()
        }
        findViewById<ShapeButton>(R.id.btn_edit_group).setOnClickListener {
            EditGroupDialog(context,stockId).show()
            gone()
            listener()
        }

        // The constructor also starts a countdown; EditGroupToastView calls setData before
        // showToast, which cancels it.
        postDelayed(runnable,6*1000L)

    }

    fun showToast(){
        show()
        postDelayed(runnable,6*1000L)
    }

    fun setData(stockId: String?) {
        // Cancels any pending auto-hide, so the six-second countdown starts fresh from showToast.
        removeCallbacks(runnable)
        this.stockId= stockId;
    }

    fun setOnDismissListener(listener:()->Unit){
        this.listener = listener
    }

}
