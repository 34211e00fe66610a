/*
 * Lists a product's name followed by its service entries as text rows inside a dialog.
 * addServiceView rebuilds the rows from scratch, once in onCreate from the constructor's product
 * and again on every setData call with the product passed in.
 */
package com.zenvora.profile.dialog

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvora.base.BaseDialog
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Product
import com.zenvora.profile.R

/**
 * 服务内容
 */

class ServiceContentDialog(context: Context, private val product: Product?) : BaseDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_service_content
    }

    fun setData(product: Product?) {
        addServiceView(product)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        addServiceView(product)
    }

    private fun addServiceView(product: Product?) {

        // Clearing first means repeated setData calls replace the rows rather than append to them.
        findViewById<LinearLayout>(R.id.ll_service).removeAllViews()

        // Children start from a copy of the container's LayoutParams.
        var params = LinearLayout.LayoutParams(
                findViewById<LinearLayout>(R.id.ll_service).layoutParams as LinearLayout.LayoutParams)
        val textView = TextView(context)
        textView.text = product?.productName
        textView.textSize = 15f
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.setTextColor(ColorService.natureColor)
        // The name row is always added, with empty text when product is null.
        findViewById<LinearLayout>(R.id.ll_service).addView(textView, params)
        product?.getServiceList()?.forEachIndexed { index, it ->
            val serviceTv = TextView(context)
            serviceTv.text = it
            serviceTv.textSize = 13f
            serviceTv.setTextColor(ColorService.natureColor)
            // Each service row gets a fresh copy, so setMargins never alters params already
            // attached to an earlier row; the margins are raw pixel values.
            params = LinearLayout.LayoutParams(params)
            params.setMargins(16, 12, 16, 0)
            findViewById<LinearLayout>(R.id.ll_service).addView(serviceTv, params)
        }
    }

}
