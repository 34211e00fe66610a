package com.zenvora.mediaplayer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Binds a controller to a lifecycle owner: pauses on ON_PAUSE, then releases and detaches on
 * ON_DESTROY.
 */
public class MediaLifeCycle implements LifecycleObserver {

        public static final String TAG = "MediaLifeCycle";

        private IMediaPlayController mMediaControler;
        private final LifecycleOwner owener;

        private MediaLifeCycle(LifecycleOwner owener, IMediaPlayController mediaFloating) {
            // Registers in the constructor, so creating the object is all the wiring needed.
            owener.getLifecycle().addObserver(this);
            this.owener = owener;
            mMediaControler = mediaFloating;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void pauseMedia(){
            if (mMediaControler != null){
                mMediaControler.pause();
            }
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void destroyMedia(){
            if (mMediaControler != null){
                mMediaControler.release();
            }
            // Detaching stops the owner's lifecycle from keeping this observer and its controller
            // after destroy.
            owener.getLifecycle().removeObserver(this);
        }

        /**
         * Only way to create one; the result needs no further setup.
         */
        public static MediaLifeCycle createLifecycleProvider(LifecycleOwner owener, IMediaPlayController mediaControler) {
            return new MediaLifeCycle(owener, mediaControler);
        }

}
