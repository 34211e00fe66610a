// Stand-in for ExoMedia 4 (not served): callback for when the end of the media was reached.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {

    void onCompletion();
}
