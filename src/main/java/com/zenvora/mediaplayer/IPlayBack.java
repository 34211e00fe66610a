package com.zenvora.mediaplayer;

/**
 * Adds progress, seeking, source switching and event callbacks to basic playback control.
 */
public interface IPlayBack extends IMediaPlayController{

    boolean isPlaying();

    int getProgress();

    int getDuration();

    void seekTo(int progress);

    void playNewSource(String path);

    /**
     * Registered callbacks receive status, progress, error and prepare events. ListItemAudioPlayer
     * registers itself here and unregisters in release.
     */
    void registerCallback(Callback callback);

    void unregisterCallback(Callback callback);

    void removeCallbacks();

    interface Callback{
        void onComplete();

        /**
         * 播放状态改变
         */
        void onPlayStatusChanged(boolean isPlaying);
        /**
         * 进度变化
         */
        void onUpdateProgress(int progress);
        /**
         * 播放错误
         */
        void onAudioPlayError(int what, int extra);
        /**
         * 进入准备状态
         */
        void onPreparedStatus(int status);
        /**
         * buffering
         */
        void onBufferingUpdate(int percentage);
    }
}
