/*
 * Shows one banner ad from the given BannerData as a dialog. The ad image is loaded into the image
 * view. Tapping the image closes the dialog and passes the ad url to goSchemeFilter, while the
 * close icon only dismisses.
 */
package com.zenvora.qmx.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.zenvora.base.BaseDialog
import com.zenvora.base.bean.BannerData
import com.zenvora.base.ktx.view.setScaleImage
import com.zenvora.base.utils.getDp
import com.zenvora.common.goSchemeFilter
import com.zenvora.qmx.R

class AdDialog(context: Context, private val data: BannerData) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.dialog_ad
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化view
        findViewById<ImageView>(R.id.iv_ads).setScaleImage(
            data.ad?.img,
            32.getDp()
        )
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // The dialog is dismissed first, and the ad url is then routed from the tapped view.
        findViewById<ImageView>(R.id.iv_ads).setOnClickListener {
            dismiss()
            it.goSchemeFilter(data.ad?.url)
        }
    }
}
