/*
 * Plays one audio source at a time through a single shared ExoMedia AudioPlayer and tracks its own
 * play state (idle, preparing, prepared, playing, paused), which decides what play(), pause() and
 * playPause() do. A new source goes through play(): reset, set the data source and prepare
 * asynchronously, after which onPrepared() calls play() again to start playback. Listeners in
 * mCallbacks hear about preparing, play or pause changes, buffering, completion and errors. While
 * playing, a main-thread Handler polls the position about once a second, scaled by the playback
 * speed. init() must run before the first getInstance(), because the constructor builds the player
 * from the stored application context.
 */
package com.zenvora.mediaplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.devbrackets.android.exomedia.core.exception.NativeMediaPlaybackException;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

/**
 * 使用ExoMedia AudioPlayer 作为实现的播放器类
 *
 */
//维护mp的生命周期
public class SimpleAudioPlayer implements IPlayBack, OnCompletionListener,
        OnPreparedListener, OnBufferUpdateListener, OnErrorListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_PREPARED = 4;
    private static final String TAG = "SimpleAudioPlayer";
    /**
     * Set by init(). The constructor reads it, so it must be set before getInstance() first builds
     * an instance.
     */
    private static Context applicationContext;
    private static volatile SimpleAudioPlayer sInstance;
    /**
     * Static and nulled by release(), so getInstance() treats a null player as a signal to build a
     * fresh instance.
     */
    private static AudioPlayer mPlayer;
    /**
     * Only the play state kept here drives play(), playPause() and the
     * isPlaying/isPreparing/isPausing queries; the underlying player is asked directly only in
     * pause() and the progress runnable.
     */
    private int mPlayState = STATE_IDLE;
    private String mSource;
    /**
     * A HashSet, so registering the same callback twice keeps one entry, and callbacks are
     * notified in no fixed order.
     */
    private Set<Callback> mCallbacks = new HashSet<>(2);
    /**
     * When true, onPrepared() starts playback at once; when false, that one preparation ends
     * without starting and the flag goes back to true.
     */
    private boolean mNeedPlay = true;
    private PlaybackParams mPlaybackParams;
    private Handler mHandler;

    private static final long UPDATE_PROGRESS_INTERVAL = 1000;
    private static float sPlaySpeed = 1f;
    private static boolean sImmediately;
    /**
     * Reports the current position to every callback, then re-posts itself while the player is
     * playing. The delay is 1000 ms divided by the speed, so at speed 2 it ticks every 500 ms. A
     * speed set by setPlaySpeed() is applied on the next tick here.
     */
    private Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    for (Callback callback : mCallbacks) {
                        callback.onUpdateProgress((int) (mPlayer.getCurrentPosition()));
                    }
                    mHandler.postDelayed(this, (long) (UPDATE_PROGRESS_INTERVAL / sPlaySpeed));
                }
                if (sImmediately) {
                    checkAndSetSpeed();
                    sImmediately = false;
                }
            }

        }
    };

    private SimpleAudioPlayer() {
        mPlayer = new AudioPlayer(applicationContext);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Double-checked creation under the class lock. After release() has nulled the static player,
     * the next call builds a new instance, and that instance starts with an empty callback set.
     */
    public static SimpleAudioPlayer getInstance() {
        if (sInstance == null || mPlayer == null) {
            synchronized (SimpleAudioPlayer.class) {
                if (sInstance == null || mPlayer == null) {
                    sInstance = new SimpleAudioPlayer();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取注册数量
     */
    public int registeredNum() {
        return mCallbacks.size();
    }

    /**
     * 玩或暂停
     */
    public void playPause() {
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            play();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        for (Callback callback : mCallbacks) {
            callback.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion() {
        // Callbacks are notified before the state drops to idle, so during onComplete()
        // isPlaying() still returns true.
        for (Callback callback : mCallbacks) {
            callback.onComplete();
        }
        mPlayState = STATE_IDLE;
    }

    @Override
    public void onPrepared() {
        // Reached after prepareAsync() from play(). The state must be PREPARED before the play()
        // call, so that play() takes its start branch rather than reloading the source.
        mPlayState = STATE_PREPARED;
        if (mNeedPlay) {
            play();
        } else {
            mNeedPlay = true;
        }
        notifyPreparedStatus(STATE_PREPARED);
    }

    @Override
    public boolean onError(Exception e) {
        // ExoPlayer errors report their type with a fixed extra of -100, and native errors pass
        // their what/extra codes. Any other exception only resets the state, with no callback.
        mPlayState = STATE_IDLE;
        if (e instanceof ExoPlaybackException) {
            ExoPlaybackException playbackExcept = (ExoPlaybackException) e;
            for (Callback callback : mCallbacks) {
                callback.onAudioPlayError(playbackExcept.type, -100);
            }
        } else if (e instanceof NativeMediaPlaybackException) {
            NativeMediaPlaybackException playbackExcept = (NativeMediaPlaybackException) e;
            for (Callback callback : mCallbacks) {
                callback.onAudioPlayError(playbackExcept.what, playbackExcept.extra);
            }
        }
        return false;
    }

    /**
     * 设置播放速度
     */
    private void checkAndSetSpeed() {

        mPlayer.setPlaybackSpeed(sPlaySpeed);
    }

    @Override
    public void playNewSource(String source) {
        // Resetting to idle forces play() into its reload branch, even if the player was paused or
        // prepared on the previous source.
        mSource = source;
        resetState();
        play();
    }

    private void resetState() {
        mNeedPlay = true;
        mPlayState = STATE_IDLE;
    }

    @Override
    public void play() {
        if (mPlayer == null) return;
        // Resuming from pause and starting after preparation both apply the current speed first.
        // In the PREPARED branch the state is set after notifying, so callbacks still see
        // isPlaying() false during onPlayStatusChanged.
        if (mPlayState == STATE_PAUSE) {
            checkAndSetSpeed();
            mPlayer.start();
            mPlayState = STATE_PLAYING;
            notifyPlayStatusChanged(true);
        } else if (mPlayState == STATE_PREPARED) {
            checkAndSetSpeed();
            mPlayer.start();
            notifyPlayStatusChanged(true);
            mPlayState = STATE_PLAYING;
        } else {
            // 其余状态: 重新加载数据源
            mPlayer.reset();
            mPlayer.setDataSource(Uri.parse(mSource));
            mPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
            notifyPreparedStatus(STATE_PREPARING);
        }
    }

    /**
     * Used with STATE_PREPARING when a load starts and with STATE_PREPARED from onPrepared().
     */
    private void notifyPreparedStatus(@PrepareState int preparedState) {
        for (IPlayBack.Callback callback : mCallbacks) {
            callback.onPreparedStatus(preparedState);
        }
    }

    private void notifyPlayStatusChanged(boolean isPlaying) {
        for (IPlayBack.Callback callback : mCallbacks) {
            callback.onPlayStatusChanged(isPlaying);
        }
        if (mHandler == null) {
            return;
        }
        // Starting posts the progress runnable once; it then keeps itself going. Stopping removes
        // every pending message on this handler, which includes the queued progress tick.
        if (isPlaying) {
            mHandler.post(mProgressCallback);
        } else {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void pause() {
        if (mPlayer == null) return;
        // Only acts if the underlying player reports playing. Otherwise the state and callbacks
        // stay unchanged.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mPlayState = STATE_PAUSE;
            notifyPlayStatusChanged(false);
        }
    }

    @Override
    public void stop() {
        if (mPlayer == null) return;
        // Moves to idle, so the next play() reloads the source from scratch.
        mPlayer.stopPlayback();
        mPlayState = STATE_IDLE;
        notifyPlayStatusChanged(false);
    }

    @Override
    public void seekTo(int msc) {
        if (mPlayer == null) return;
        mPlayer.seekTo(msc);
    }

    @Override
    public int getProgress() {
        if (mPlayer == null) return 0;
        // Both getters truncate the player's long milliseconds to int, and return 0 once the
        // player has been released.
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        if (mPlayer == null) return 0;
        return (int) mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    public boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    @Override
    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void removeCallbacks() {
        mCallbacks.clear();
    }

    @Override
    public void release() {
        // After this the static player is null. The methods that guard on it become no-ops until
        // getInstance() builds a new instance.
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            mHandler.removeCallbacksAndMessages(null);

        }
        mPlayState = STATE_IDLE;
    }

    /**
     * 设置音频播放速度
     */
    public static void setPlaySpeed(float speed) {
        sPlaySpeed = speed;
        sImmediately = true;
    }

    /**
     * 当前的播放状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrepareState {
    }

}
