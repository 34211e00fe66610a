/*
 * Full-screen zoomable image viewer. onInit loads the image named by the "url" intent extra into a
 * SubsamplingScaleImageView with a custom minimum scale type, and a tap on the image closes the
 * screen.
 */
package com.zenvora.qmx.bbx.activity

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.setGesturePicture
import com.zenvora.qmx.bbx.R

class GestureImageActivity : BaseActivity() {
    override fun onInit() {
        super.onInit()
        setContentView(R.layout.activity_gesture_img)

        // A missing extra becomes an empty string rather than null.
        val url = intent.getStringExtra("url") ?: ""

        findViewById<SubsamplingScaleImageView>(R.id.gesture_view)
            .setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        findViewById<SubsamplingScaleImageView>(R.id.gesture_view).setGesturePicture(this, url)
        findViewById<SubsamplingScaleImageView>(R.id.gesture_view).setOnClickListener {
            finish()
        }
    }
}
