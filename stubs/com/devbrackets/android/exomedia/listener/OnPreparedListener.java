// Stand-in for ExoMedia 4 (not served): callback for when the player is prepared and can start.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

    void onPrepared();
}
