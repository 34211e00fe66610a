/*
 * Starts two rotation animations, one on each image, as soon as the view is constructed. Nothing
 * in the view stops them.
 */
package com.zenvora.qmx.quote.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zenvora.qmx.quote.R

class DiagnoseAnimationView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflate(context, R.layout.view_diagnose_animation, this)

        // Durations are in milliseconds per cycle, so this image completes a cycle in 6 s and the
        // other in 10 s.
        findViewById<ImageView>(R.id.iv_rotate_clockwise).playAnimation(R.anim.positive_rotate, 6000)
        findViewById<ImageView>(R.id.iv_rotate_anticlockwise).playAnimation(R.anim.negative_rotate, 10000)
    }

    private fun View.playAnimation(animRes: Int, time: Long) {
        // The resource supplies the rotation itself, and the settings below override its repeat
        // mode, duration and interpolator. Looping depends on the resource's repeatCount, which is
        // not set here.
        val animation = AnimationUtils.loadAnimation(context, animRes)
        animation.repeatMode = Animation.RESTART
        animation.duration = time
        animation.interpolator = LinearInterpolator()
        startAnimation(animation)
    }
}
