/*
 * Stand-in for the maker's audio recorder library (com.nd.android.social.audiorecorder, not in
 * this tree): its player of one audio at a time, here on Android's MediaPlayer. The listener hears
 * when playing starts and stops (finished or stopped).
 */
package com.nd.android.social.audiorecorder.util;

import android.media.MediaPlayer;

import java.io.IOException;

public final class RecordPlayerManager {

    private static final RecordPlayerManager INSTANCE = new RecordPlayerManager();

    private MediaPlayer mPlayer;
    private IPlayerListener mPlayerListener;

    private RecordPlayerManager() {
    }

    public static RecordPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setPlayerListener(IPlayerListener playerListener) {
        mPlayerListener = playerListener;
    }

    public boolean isPlayerPlaying() {
        return mPlayer != null;
    }

    /** Plays the audio at the address, after stopping the one playing. */
    public void playMusic(String url) {
        stopMusic();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    release(true);
                }
            });
            player.prepare();
            player.start();
            mPlayer = player;
            if (mPlayerListener != null) {
                mPlayerListener.onStartPlay();
            }
        } catch (IOException | RuntimeException e) {
            player.release();
        }
    }

    public void stopMusic() {
        if (mPlayer != null) {
            mPlayer.stop();
            release(false);
        }
    }

    private void release(boolean finished) {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            if (mPlayerListener != null) {
                mPlayerListener.onStopPlay(finished);
            }
        }
    }

    public interface IPlayerListener {

        void onStartPlay();

        void onPlayTimeChange(int curTime, int maxTime);

        void onStopPlay(boolean isPlayFinished);
    }
}
