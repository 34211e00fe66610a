package com.zenvora.mediaplayer;

import android.view.View;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Drives one shared player for many list items keyed by position. Only the item at
 * mCurrentPlayingItemPosition plays, and -1 means none.
 */
public class ListItemAudioPlayer implements IPlayBack.Callback, IMediaPlayController {

    private static final String TAG = "ListItemAudioPlayer";

    private boolean mNeedSeek;
    private int mSeekPosition;
    /**
     * Keys are list positions; resetItemPosition must run after inserts or removals to keep them
     * aligned.
     */
    private ArrayMap<Integer, AudioItemWrapper> mItems                     = new ArrayMap<>(2);
    private int                                 mCurrentPlayingItemPosition = -1;
    private final SimpleAudioPlayer mPlayer;

        public ListItemAudioPlayer() {
            // Shared instance. Each controller registers itself, and release frees the player only
            // after the last one unregisters.
            mPlayer = SimpleAudioPlayer.getInstance();
            mPlayer.registerCallback(this);
        }

        /**
         * Static: the speed applies to the shared player for every list.
         */
        public static void setPlaySpeed(float speed) {
            SimpleAudioPlayer.setPlaySpeed(speed);
        }

        /**
         * On the same position this switches between pause and play. On a new position it pauses
         * the old item, loads the new source and restores the saved position. An unregistered new
         * position throws IllegalStateException.
         */
        public void togglePlay(int position) {
            if (mCurrentPlayingItemPosition == position) {
                AudioItemWrapper playBack = mItems.get(position);
                // Both checks are needed; if either the player or the item is not playing,
                // playback resumes instead.
                if (mPlayer.isPlaying() && playBack.isPlayStatus()) {
                    mPlayer.pause();
                    pause(playBack);
                } else {
                    mPlayer.play();
                    start(mItems.get(position));
                }
            } else {
                AudioItemWrapper playBack = mItems.get(mCurrentPlayingItemPosition);

                if (playBack != null) {
                    mPlayer.pause();
                    pause(playBack);
                }
                mCurrentPlayingItemPosition = position;
                playBack = mItems.get(position);
                if (playBack != null && playBack.getIAudioPlayerView() != null){
                    mPlayer.playNewSource(playBack.getSource());
                    start(playBack);

                    // 恢复到之前记录的播放位置
                    if (playBack.getCurrPosition() != 0){
                        // The seek is held until onPlayStatusChanged reports playing, then applied
                        // once.
                        needToSeekPosition(playBack.getCurrPosition());
                    }
                }else {
                    throw new IllegalStateException("you has not put View to managed list");
                }

            }
        }
        /**
         * Single-item mode under key 0. The item is stored only while the map is empty; otherwise
         * the existing key-0 item is toggled.
         */
        public void togglePlay(AudioItemWrapper item){
            if(mItems.isEmpty()){
                mItems.put (0, item);
            }
            togglePlay (0);
        }

        /**
         * 暂停当前正在播放的音频
         */
        @Override
        public void pause() {
            if (mPlayer != null) {
                mPlayer.pause();
            }
            AudioItemWrapper simpleMediaPlayer = mItems.get (mCurrentPlayingItemPosition);
            if (simpleMediaPlayer != null && simpleMediaPlayer.isPlayStatus ()){
                simpleMediaPlayer.pause ();
            }
        }

        /**
         * 自己管理的时候，请调用此接口
         */
        @Override
        public void release() {
            // Frees the player only when no other controller is still registered; clear() always
            // runs.
            if (mPlayer != null) {
                mPlayer.unregisterCallback (this);
                if (mPlayer.registeredNum () == 0){
                    mPlayer.release();
                }
            }
            clear();
        }

        /**
         * Creates and caches one wrapper per position, so the provider is asked only once until
         * clear().
         */
        public <T extends View> AudioItemWrapper getAudioItemWrapper(AudioItemWrapperProvider<T> vhWithAudio, int position) {
            AudioItemWrapper simpleMediaPlayer = mItems.get(position);
            if (simpleMediaPlayer == null) {
                simpleMediaPlayer = vhWithAudio.generateAudioItemWrapper(position);
                if (simpleMediaPlayer == null) {
                    throw new IllegalStateException("you must not return null AudioItemWrapper object ");
                }
                mItems.put(position, simpleMediaPlayer);
            }
            return simpleMediaPlayer;
        }

        private void needToSeekPosition(int progress) {
            mNeedSeek = true;
            mSeekPosition = progress;
        }

        private void pause(AudioItemWrapper playBack) {
            playBack.pause();
        }

        private void start(AudioItemWrapper playBack) {
            playBack.start();
        }

        /**
         * Forgets all items and any pending seek; does not stop the player.
         */
        public void clear(){
            mItems.clear();
            mCurrentPlayingItemPosition = -1;
            mNeedSeek = false;
            mSeekPosition = 0;
        }

        @Override
        public void onComplete() {
            AudioItemWrapper playBack = mItems.get(mCurrentPlayingItemPosition);
            if (playBack != null) {
               playBack.onComplete();
            }
        }

        @Override
        public void onPlayStatusChanged(boolean isPlaying) {
            AudioItemWrapper playBack = mItems.get(mCurrentPlayingItemPosition);
            if (isPlaying&& playBack != null) {
                // 这里记录新的播放长度
                playBack.setLength(mPlayer.getDuration());
                if (mNeedSeek){
                    mNeedSeek = false;
                    mPlayer.seekTo(mSeekPosition);
                }

            }
        }

        @Override
        public void onUpdateProgress(int progress) {
            AudioItemWrapper playBack = mItems.get(mCurrentPlayingItemPosition);
            if (playBack == null){
                return;
            }
            playBack.setCurrPosition (progress);
        }

        @Override
        public void onAudioPlayError(int what, int extra) {
            AudioItemWrapper playBack = mItems.get(mCurrentPlayingItemPosition);
            if (playBack == null){
                return;
            }
            playBack.onAudioPlayError (what,extra);

        }

        @Override
        public void onPreparedStatus(int status) {
            AudioItemWrapper playBack = mItems.get(mCurrentPlayingItemPosition);
            if (playBack == null) {
                return;
            }
            playBack.onPreparedStatus(status);
        }

        @Override
        public void onBufferingUpdate(int percentage) {

        }

        @Override
        public void play() {

        }

        /**
         * 不恢复状态
         */
        @Override
        public void stop() {
            // Keeps mCurrentPlayingItemPosition, so the next togglePlay on that position resumes
            // with play() rather than reloading.
            if (mPlayer != null) {
                mPlayer.stop();
                AudioItemWrapper playBack = mItems.get(mCurrentPlayingItemPosition);
                if (playBack != null) {
                    playBack.stop();
                }
            }
        }

        /**
         * Shifts keys at or after position by offset: with position 3 and offset 1, keys {1,3,4}
         * become {1,4,5}. A negative offset can map two keys to one slot, and one entry is lost.
         */
        public void resetItemPosition(int position, int offset){
            ArrayMap<Integer, AudioItemWrapper> arrayMap = new ArrayMap<>(mItems.size());

            for (Map.Entry<Integer, AudioItemWrapper> wrapperEntry : mItems.entrySet()) {
                if (wrapperEntry.getKey() >= position){
                    arrayMap.put(wrapperEntry.getKey() + offset,wrapperEntry.getValue ());
                }else {
                    arrayMap.put(wrapperEntry.getKey(),wrapperEntry.getValue ());
                }
            }

            mItems = arrayMap;
        }

        public boolean isPlaying() {
            return mPlayer.isPlaying();
        }

}
