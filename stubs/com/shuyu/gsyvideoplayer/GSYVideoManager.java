// Stand-in for GSYVideoPlayer (not served): tracks the one player that was last started and the fullscreen copy in an activity.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** playPosition is -1 and playTag "" while no player is current. */
public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYBaseVideoPlayer currentPlayer;
    private int playPosition = -1;
    private String playTag = "";

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    /** Makes player the current one, releasing the previous current player; called by players. */
    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer previous = currentPlayer;
        currentPlayer = player;
        if (previous != null && previous != player && !previous.isRelatedTo(player)) {
            previous.release();
        }
        if (player != null) {
            playPosition = player.getPlayPosition();
            playTag = player.getPlayTag();
        }
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    /** Forgets player if it is the current one; called by players on release. */
    public void clearCurrentPlayer(GSYBaseVideoPlayer player) {
        if (currentPlayer == player) {
            currentPlayer = null;
            playPosition = -1;
            playTag = "";
        }
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = INSTANCE.currentPlayer;
        INSTANCE.currentPlayer = null;
        INSTANCE.playPosition = -1;
        INSTANCE.playTag = "";
        if (player != null) {
            player.release();
        }
    }

    public static void onPause() {
        GSYBaseVideoPlayer player = INSTANCE.currentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    /** Closes a fullscreen copy shown in the context's activity; returns whether there was one. */
    public static boolean backFromWindowFull(Context context) {
        return GSYBaseVideoPlayer.closeFullscreen(GSYBaseVideoPlayer.findActivity(context));
    }

    public static boolean isFullState(Activity activity) {
        return GSYBaseVideoPlayer.findFullscreenFrame(activity) != null;
    }
}
