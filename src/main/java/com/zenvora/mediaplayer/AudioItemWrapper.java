package com.zenvora.mediaplayer;

import android.view.View;

/**
 * Pairs one list item's view with its audio source and play state. Position and length are pushed
 * to the view as they are set.
 */
public class AudioItemWrapper<V extends View> {

    private IAudioPlayerView<V> iAudioPlayerView;
    private boolean              playStatus;
    private int                  currPosition;
    private int                  length;
    private String source;

    /**
     * start, pause and stop call the view without a null check, so a view is required here.
     */
    public AudioItemWrapper(IAudioPlayerView<V> view, String source) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        this.iAudioPlayerView = view;
        this.source          = source;
    }

    public IAudioPlayerView<V> getIAudioPlayerView() {
        return iAudioPlayerView;
    }

    public void setIAudioPlayerView(IAudioPlayerView<V> iAudioPlayerView) {
        this.iAudioPlayerView = iAudioPlayerView;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public int getCurrPosition() {
        return currPosition;
    }

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
        if (iAudioPlayerView != null) {
            iAudioPlayerView.setCurrPosition(currPosition);
        }
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
        if (iAudioPlayerView != null) {
            iAudioPlayerView.setLength(length);
        }
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Completion counts as a stop and clears playStatus.
     */
    public void onComplete() {
        stop();
    }

    public void stop() {
        iAudioPlayerView.stop();
        playStatus = false;
    }

    public void pause() {
        iAudioPlayerView.pause();
        playStatus = false;
    }

    public void start() {
        iAudioPlayerView.start();
        playStatus = true;
    }

    /**
     * No-op hooks that subclasses can override to react to errors and prepare states.
     */
    public void onAudioPlayError(int what, int extra) {

    }

    public void onPreparedStatus(int status) {

    }
}
