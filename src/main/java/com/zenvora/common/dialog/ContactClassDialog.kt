/*
 * Shows a contact dialog with a QR code image. It shows the class contact when the user has both a
 * work name and a work QR code, and a customer-service fallback otherwise. Touching outside does
 * not close it; the close icon dismisses it.
 */
package com.zenvora.common.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseDialog
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.common.R
import com.zenvora.http.bean.User

class ContactClassDialog(context: Context, private val user: User?) :
    BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_contact_class

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        val tag = user?.userLevel_2?.tag
        // A null user also lands here, since isNullOrEmpty is true for null; the image then comes
        // from enterpriseWechat.
        if (user?.workName.isNullOrEmpty() || user?.workQrCode.isNullOrEmpty()){
            findViewById<ShapeButton>(R.id.btn_class).text = context.getString(R.string.contact_service)
            findViewById<TextView>(R.id.tv_des).text = context.getString(R.string.contact_service_des)
            findViewById<ImageView>(R.id.iv_code).setImageUrl(user?.enterpriseWechat)
        }else{
            // The user's level tag is inserted into the contact_class format string.
            findViewById<ShapeButton>(R.id.btn_class).text = String.format(
                context.getString(R.string.contact_class),
                tag
            )
            findViewById<TextView>(R.id.tv_des).text = context.getString(R.string.contact_class_des)
            findViewById<ImageView>(R.id.iv_code).setImageUrl(user?.workQrCode)
        }

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }
}
