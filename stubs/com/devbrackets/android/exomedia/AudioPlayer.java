// Stand-in for ExoMedia 4 (not served): an audio player over android.media.MediaPlayer.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;

import com.devbrackets.android.exomedia.core.exception.NativeMediaPlaybackException;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Calls that are not valid in the player's current state are ignored instead of throwing. A data
 * source that cannot be opened is reported to the error listener.
 */
public class AudioPlayer {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private OnCompletionListener onCompletionListener;
    private OnPreparedListener onPreparedListener;
    private OnBufferUpdateListener onBufferUpdateListener;
    private OnErrorListener onErrorListener;
    private boolean prepared;
    private boolean hasDataSource;
    private float playbackSpeed = 1f;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        createPlayer();
    }

    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferUpdateListener != null) {
                onBufferUpdateListener.onBufferingUpdate(percent);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return onErrorListener != null && onErrorListener.onError(new NativeMediaPlaybackException(what, extra));
        });
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        this.onBufferUpdateListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setDataSource(Uri uri) {
        ensurePlayer();
        hasDataSource = false;
        prepared = false;
        try {
            mediaPlayer.setDataSource(context, uri);
            hasDataSource = true;
        } catch (Exception e) {
            reportError(e);
        }
    }

    public void prepareAsync() {
        if (!hasDataSource) {
            return;
        }
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    public void start() {
        if (!prepared) {
            return;
        }
        try {
            mediaPlayer.start();
            if (playbackSpeed != 1f) {
                applyPlaybackSpeed();
            }
        } catch (IllegalStateException e) {
            reportError(e);
        }
    }

    public void pause() {
        if (!prepared) {
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException ignored) {
        }
    }

    public void seekTo(long milliseconds) {
        if (!prepared) {
            return;
        }
        try {
            mediaPlayer.seekTo((int) milliseconds);
        } catch (IllegalStateException ignored) {
        }
    }

    /** Stops playback and returns to the idle state; a new data source can then be set. */
    public void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (prepared) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        reset();
    }

    public void reset() {
        if (mediaPlayer == null) {
            return;
        }
        prepared = false;
        hasDataSource = false;
        mediaPlayer.reset();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        hasDataSource = false;
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public long getCurrentPosition() {
        try {
            return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Returns whether speeds are supported (API 23). The speed is applied at once while playing,
     * and otherwise at the next start(), since applying it to a paused MediaPlayer would resume it.
     */
    public boolean setPlaybackSpeed(float speed) {
        // Speeds are refused below API 23 because MediaPlayer's PlaybackParams need it; the
        // library's default ExoPlayer-based player accepts a speed on older versions too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        playbackSpeed = speed;
        if (isPlaying()) {
            applyPlaybackSpeed();
        }
        return true;
    }

    private boolean applyPlaybackSpeed() {
        try {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            mediaPlayer.setPlaybackParams(params.setSpeed(playbackSpeed));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void ensurePlayer() {
        if (mediaPlayer == null) {
            createPlayer();
        }
    }

    private void reportError(Exception e) {
        if (onErrorListener != null) {
            onErrorListener.onError(e);
        }
    }
}
