// Stand-in for GSYVideoPlayer (not served): playback progress; no playback runs here, so it is never called.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
