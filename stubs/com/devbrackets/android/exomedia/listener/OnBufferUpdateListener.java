// Stand-in for ExoMedia 4 (not served): callback for when the buffered share of the media, 0 to 100, changed.
package com.devbrackets.android.exomedia.listener;

public interface OnBufferUpdateListener {

    void onBufferingUpdate(int percent);
}
