package com.zenvora.mediaplayer;

import android.view.View;

/**
 * 音频 Vh 的抽象,使 View与播放模型结合在一起
 *
 * @param <T> 参考 {@link View}
 */
public interface AudioItemWrapperProvider<T extends View> {
    /**
     * Must not return null, because ListItemAudioPlayer throws IllegalStateException on a null
     * result.
     */
    AudioItemWrapper<T> generateAudioItemWrapper(int position);
}
