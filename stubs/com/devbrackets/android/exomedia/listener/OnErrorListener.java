// Stand-in for ExoMedia 4 (not served): callback for a playback error.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {

    /** Returns true when the error was handled; false lets the player report completion too. */
    boolean onError(Exception e);
}
