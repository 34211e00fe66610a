/*
 * Shows up to five student avatars in the fixed image slots of an inflated layout.
 */
package com.zenvora.qmx.classes.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.qmx.classes.R
import de.hdodenhof.circleimageview.CircleImageView

class StudentHeadPortraitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.view_student_head_portrait, this)
    }

    /**
     * Elvis binds tighter than ">", so each test reads as (size, or 0 when null) > index. Slot n
     * gets urls[n - 1] only when that url exists. For example, three urls fill iv_head1 to
     * iv_head3 and leave slots four and five untouched. Urls past the fifth are ignored, and a
     * null or empty list sets nothing.
     */
    fun setImageViews(urls: ArrayList<String>?) {
        if (urls?.size ?: 0 > 0)
            findViewById<CircleImageView>(R.id.iv_head1).setImageUrl(urls?.get(0))
        if (urls?.size ?: 0 > 1)
            findViewById<CircleImageView>(R.id.iv_head2).setImageUrl(urls?.get(1))
        if (urls?.size ?: 0 > 2)
            findViewById<CircleImageView>(R.id.iv_head3).setImageUrl(urls?.get(2))
        if (urls?.size ?: 0 > 3)
            findViewById<CircleImageView>(R.id.iv_head4).setImageUrl(urls?.get(3))
        if (urls?.size ?: 0 > 4)
            findViewById<CircleImageView>(R.id.iv_head5).setImageUrl(urls?.get(4))
    }
}
