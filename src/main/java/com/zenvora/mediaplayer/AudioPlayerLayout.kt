/*
 * Inflates the audio player layout and implements IAudioPlayerView by switching the play icon and
 * the AnimDownloadProgressButton state, and by showing remaining time in a length label. setLength
 * stores the total duration in milliseconds and sets it as the button's max progress.
 * setCurrPosition then shows duration minus position, so setLength must be called first, or the
 * remaining time is computed from zero. setTotalTime instead takes a length in seconds and only
 * rewrites the label.
 */
package com.zenvora.mediaplayer

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.ktx.view.show
import com.xiaochen.progressroundbutton.AnimDownloadProgressButton

class AudioPlayerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IAudioPlayerView<AudioPlayerLayout> {

    init {
        inflate(context, R.layout.view_audio_player, this)
        // The length label stays hidden until start() shows it or setTotalTime gets a positive
        // length.
        findViewById<TextView?>(R.id.tv_audio_length)?.hide()
    }

    override fun start() {
        findViewById<ImageView>(R.id.iv_play_button).setImageGif(R.drawable.ic_audio_pause)
        findViewById<AnimDownloadProgressButton>(R.id.anim_btn).state = 1
        // The label is cleared on start and stays empty until setLength or setCurrPosition writes
        // a time.
        findViewById<TextView>(R.id.tv_audio_length).text = ""
        findViewById<TextView>(R.id.tv_audio_length).show()
    }

    override fun pause() {
        findViewById<ImageView>(R.id.iv_play_button).setImageResource(R.drawable.ic_audio_play)
    }

    override fun stop() {
        findViewById<ImageView>(R.id.iv_play_button).setImageResource(R.drawable.ic_audio_play)
        findViewById<AnimDownloadProgressButton>(R.id.anim_btn).state = 0
        // Resets the progress to zero, which also puts the full stored duration back in the label.
        setCurrPosition(0)
    }

    private var duration: Int = 0

    override fun setLength(duration: Int) {
        this.duration = duration
        findViewById<TextView>(R.id.tv_audio_length).text = formatDuration(duration)
        setMaxProgress(duration);
    }

    override fun setContentTitle(title: String?) {
        findViewById<TextView>(R.id.tv_audio_content).text = title
    }

    private fun setMaxProgress(max: Int) {
        findViewById<AnimDownloadProgressButton>(R.id.anim_btn).maxProgress = max
        findViewById<AnimDownloadProgressButton>(R.id.anim_btn).invalidate()
    }

    override fun setCurrPosition(currPosition: Int) {
        // Shows the time left, not the time played: duration 65000 at position 5000 shows 01'00".
        findViewById<TextView>(R.id.tv_audio_length).text = formatDuration(duration - currPosition)
        findViewById<AnimDownloadProgressButton>(R.id.anim_btn).progress = currPosition
        findViewById<AnimDownloadProgressButton>(R.id.anim_btn).invalidate()
    }

    fun setTotalTime(contentLength: Int) {
        if (contentLength > 0) {
            findViewById<TextView>(R.id.tv_audio_length).show()
            // contentLength is in seconds, so 90 becomes 90000 ms and shows 01'30".
            findViewById<TextView>(R.id.tv_audio_length).text = formatDuration(contentLength * 1000)
        } else {
            findViewById<TextView>(R.id.tv_audio_length).hide()
        }
    }

    /**
     * 将毫秒数格式化为时长字符串
     */
    private fun formatDuration(duration: Int): String {
        // Integer division drops any leftover milliseconds, so 65999 ms still gives 65 seconds.
        val totalSeconds = duration / 1000
        val totalMinutes = totalSeconds / 60
        val hours = totalMinutes / 60
        val minutesInHour = totalMinutes % 60
        val secondsInMinute = totalSeconds % 60
        // The hours field appears only when there is at least one hour: 3725000 ms gives "
        // 1'02'05"" (%2d pads with a space), while 65000 gives 01'05".
        return if (hours != 0) {
            String.format("%2d'%02d'%02d\"", hours, minutesInHour, secondsInMinute)
        } else {
            String.format("%02d'%02d\"", minutesInHour, secondsInMinute)
        }
    }

    override fun getRealView(): AudioPlayerLayout = this
}
