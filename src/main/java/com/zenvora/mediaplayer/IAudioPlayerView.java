package com.zenvora.mediaplayer;

import android.view.View;

/**
 * 基于 View 实现的接口，基于View 的点击效果，并且匹配音频播放状态显示
 */
public interface IAudioPlayerView<T extends View> {
    void start();
    void stop();
    void pause();

    void setLength(int length);

    void setCurrPosition(int curr);

    void setContentTitle(String title);

    /**
     * Gives access to the concrete View behind this player UI.
     */
    T getRealView();

}
