package com.zenvora.mediaplayer;

public interface IMediaPlayController {
    void play();

    void pause();

    void stop();

    /**
     * MediaLifeCycle calls this on ON_DESTROY and calls pause on ON_PAUSE.
     */
    void release();

}
