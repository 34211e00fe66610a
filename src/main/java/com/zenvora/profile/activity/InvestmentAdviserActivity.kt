/*
 * Shows an adviser's name and avatar, fetched from the server, and opens the dialer when the phone
 * area is tapped. The number dialed comes from that response once it has arrived; before that, or
 * when the response has no number, DataManager.phone is used instead. The request is bound to the
 * activity lifecycle and is dropped on destroy.
 */
package com.zenvora.profile.activity

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.PhoneUtils
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.modifyPhone
import com.zenvora.base.widget.TitleView
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.profile.R
import de.hdodenhof.circleimageview.CircleImageView

class InvestmentAdviserActivity : BaseActivity() {

    /**
     * Empty means no number has been loaded yet, which selects the fallback in the click handler.
     */
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_investment_adviser)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        findViewById<FrameLayout>(R.id.fl_phone).setOnClickListener {
            val phoneCall = if (phone.isEmpty()) {
                DataManager.phone.modifyPhone()
            } else {
                phone
            }
            // PhoneUtils.dial opens the dialer with the number filled in rather than placing the
            // call.
            PhoneUtils.dial(phoneCall)
        }

        loadData()
    }


    private fun loadData() {
        RetrofitManager.model.getCostomerInfo("private")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy {
                // A null phone is stored as "", so later taps keep using the fallback number.
                phone = it.info.phone?.modifyPhone() ?: ""
                val info = it.info

                findViewById<TextView>(R.id.tv_name).text = info.name
                findViewById<CircleImageView>(R.id.iv_head).setImageUrl(info.avatarUrl)
            }
    }
}
