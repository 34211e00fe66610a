/*
 * Shows a full-width popup with three toggleable filter rows plus reset and completed buttons. The
 * selection state lives on the hosting XGBaseActivity, not in the popup. The init block inflates
 * the layout, paints each row from the activity's stStock, newStock and stopStock flags, and then
 * wires the click handlers. Each row tap flips its flag between 0 and 1 and moves the activity's
 * curNum counter to match. Reset and completed report BTN_RESET or BTN_COMPLETED to the listener
 * set through setOnItemClick.
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zenvora.base.BasePopupWindow
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.XGBaseActivity

class GGGLPopupWindow(context: Context) : BasePopupWindow(context) {
    private var listener: OnItemClickListener? = null
    companion object {
        /**
         * These are the codes passed to OnItemClickListener.click: the reset button sends 1 and
         * the completed button sends 2.
         */
        const val BTN_RESET: Int = 1
        const val BTN_COMPLETED: Int = 2

    }
    private val mContext: Context = context

    private var fl_st_stock: FrameLayout? = null
    private var iv_st_stock: ImageView? = null
    private var tv_st_stock: TextView? = null
    private var fl_new_stock: FrameLayout? = null
    private var iv_new_stock: ImageView? = null
    private var tv_new_stock: TextView? = null
    private var fl_stop_stock: FrameLayout? = null
    private var iv_stop_stock: ImageView? = null
    private var tv_stop_stock: TextView? = null

    private var tv_reset: TextView? = null
    private var tv_completed: TextView? = null
    /**
     * This is the host activity that owns the three flags and curNum. Every toggle reads and
     * writes it directly, so the popup's look follows what the activity held when the popup was
     * built.
     */
    private var xGBaseActivity: XGBaseActivity? = null


    init {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT


        contentView = LayoutInflater.from(context)
                .inflate(R.layout.pop_gggl, null)
        fl_st_stock = contentView.findViewById(R.id.fl_st_stock)
        iv_st_stock = contentView.findViewById(R.id.iv_st_stock)
        tv_st_stock = contentView.findViewById(R.id.tv_st_stock)
        fl_new_stock = contentView.findViewById(R.id.fl_new_stock)
        iv_new_stock = contentView.findViewById(R.id.iv_new_stock)
        tv_new_stock = contentView.findViewById(R.id.tv_new_stock)
        fl_stop_stock = contentView.findViewById(R.id.fl_stop_stock)
        iv_stop_stock = contentView.findViewById(R.id.iv_stop_stock)
        tv_stop_stock = contentView.findViewById(R.id.tv_stop_stock)

        tv_reset = contentView.findViewById(R.id.tv_reset)
        tv_completed = contentView.findViewById(R.id.tv_completed)
        // The context must be an XGBaseActivity, because the as cast throws for any other context.
        xGBaseActivity = mContext as XGBaseActivity
        if (null != xGBaseActivity) {
            // A flag of 0 is painted as unselected, with the checkmark hidden and grey text. Any
            // other value is painted as selected, but the toggles below act only on 0 and 1.
            if(xGBaseActivity!!.stStock == 0){
                iv_st_stock?.gone()
                tv_st_stock?.setTextColor(Color.parseColor("#707070"))
            }else{
                iv_st_stock?.show()
                tv_st_stock?.setTextColor(Color.parseColor("#272E38"))
            }

            if(xGBaseActivity!!.newStock == 0){
                iv_new_stock?.gone()
                tv_new_stock?.setTextColor(Color.parseColor("#707070"))
            }else{
                iv_new_stock?.show()
                tv_new_stock?.setTextColor(Color.parseColor("#272E38"))
            }

            if(xGBaseActivity!!.stopStock == 0){
                iv_stop_stock?.gone()
                tv_stop_stock?.setTextColor(Color.parseColor("#707070"))
            }else{
                iv_stop_stock?.show()
                tv_stop_stock?.setTextColor(Color.parseColor("#272E38"))
            }
        }

        // Handlers are attached after the rows are painted, so the initial painting never changes
        // curNum.
        registerListener()
    }

    private fun registerListener(){
        fl_st_stock?.setOnClickListener{
            selectStStock()

        }

        fl_new_stock?.setOnClickListener{
            selectNewStock()

        }

        fl_stop_stock?.setOnClickListener{
            selectStopStock()

        }

        // reset runs before the listener, so the callback already sees curNum at 0.
        tv_reset?.setOnClickListener{
            reset()
            listener?.click(BTN_RESET)
        }

        // The popup is dismissed before BTN_COMPLETED reaches the listener. With no listener set,
        // tapping completed only closes the popup.
        tv_completed?.setOnClickListener{
            completed()
            listener?.click(BTN_COMPLETED)
        }
    }

    /**
     * Toggles the first row: a 0 becomes 1 and curNum rises by one, a 1 becomes 0 and curNum drops
     * by one, and any other value is left alone. Example: stStock 0 and curNum 1 become stStock 1
     * and curNum 2, and a second tap returns them to 0 and 1.
     */
    private fun selectStStock(){
        if(null != xGBaseActivity){
            if(xGBaseActivity!!.stStock == 0){
                iv_st_stock?.show()
                tv_st_stock?.setTextColor(Color.parseColor("#272E38"))
                xGBaseActivity!!.stStock = 1
                xGBaseActivity!!.curNum += 1
            }else if(xGBaseActivity!!.stStock == 1){
                iv_st_stock?.gone()
                tv_st_stock?.setTextColor(Color.parseColor("#707070"))
                xGBaseActivity!!.stStock = 0
                xGBaseActivity!!.curNum -= 1
            }
        }
    }

    /**
     * This is the same toggle as selectStStock, applied to newStock and its row, and it shares the
     * one curNum counter with the other two rows.
     */
    private fun selectNewStock(){
        if(null != xGBaseActivity){
            if(xGBaseActivity!!.newStock == 0){
                iv_new_stock?.show()
                tv_new_stock?.setTextColor(Color.parseColor("#272E38"))
                xGBaseActivity!!.newStock = 1
                xGBaseActivity!!.curNum += 1
            }else if(xGBaseActivity!!.newStock == 1){
                iv_new_stock?.gone()
                tv_new_stock?.setTextColor(Color.parseColor("#707070"))
                xGBaseActivity!!.newStock = 0
                xGBaseActivity!!.curNum -= 1
            }
        }
    }

    /**
     * This is the same toggle again, for stopStock and its row.
     */
    private fun selectStopStock(){
        if(null != xGBaseActivity){
            if(xGBaseActivity!!.stopStock == 0){
                iv_stop_stock?.show()
                tv_stop_stock?.setTextColor(Color.parseColor("#272E38"))
                xGBaseActivity!!.stopStock = 1
                xGBaseActivity!!.curNum += 1
            }else if(xGBaseActivity!!.stopStock == 1){
                iv_stop_stock?.gone()
                tv_stop_stock?.setTextColor(Color.parseColor("#707070"))
                xGBaseActivity!!.stopStock = 0
                xGBaseActivity!!.curNum -= 1
            }
        }
    }

    /**
     * Hides all three checkmarks, greys their text and sets curNum to 0. The activity's stStock,
     * newStock and stopStock fields are not written here.
     */
    private fun reset(){
        iv_st_stock?.gone()
        tv_st_stock?.setTextColor(Color.parseColor("#707070"))
        iv_new_stock?.gone()
        tv_new_stock?.setTextColor(Color.parseColor("#707070"))
        iv_stop_stock?.gone()
        tv_stop_stock?.setTextColor(Color.parseColor("#707070"))
        xGBaseActivity?.curNum = 0
    }

    private fun completed(){
        dismiss()
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnItemClick(listener: OnItemClickListener) {
        this.listener = listener
    }

}
