package com.nd.android.common.widget.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Plays recorded voices (audio messages), one at a time: playing a voice stops the one playing
 * before it. Its events go to the callback of the voice's {@link AudioRecordPlayerConfig}.
 */
public enum AudioRecordPlayer {
    INSTANCE;

    private static final String TAG = "AudioRecordPlayer";

    private MediaPlayer mMediaPlayer;
    private PlayerCallBack mCallBack;
    private AudioManager mAudioManager;

    /**
     * Plays a voice file, after stopping the voice playing.
     *
     * @param context a context
     * @param path    path of the voice file
     * @param config  how to play it, with the callback of its events
     */
    public synchronized void playVoice(Context context, String path, AudioRecordPlayerConfig config) {
        // Stopping first means the previous voice's callback gets onPlayerStop before this voice
        // starts.
        stop();
        final PlayerCallBack callBack = config == null ? null : config.getAudioRecordPlayerCallback();
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            // prepare() is synchronous and blocks the caller, while holding the lock, until the
            // file is ready.
            player.prepare();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path + ": " + e);
            // On failure the player is released and never stored, so the state stays as stop()
            // left it. The callback still gets onPlayerStop.
            player.release();
            if (callBack != null) {
                callBack.onPlayerStop();
            }
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Captures this exact player, so a late completion from an older voice fails the
                // identity check in onCompleted.
                onCompleted(player);
            }
        });
        mMediaPlayer = player;
        mCallBack = callBack;
        player.start();
        if (callBack != null) {
            callBack.onPlayerStart();
        }
    }

    private void onCompleted(MediaPlayer player) {
        PlayerCallBack callBack;
        synchronized (this) {
            if (player != mMediaPlayer) {
                return;
            }
            callBack = mCallBack;
            releasePlayer();
        }
        // Called after the lock is released, so user code does not run while this monitor is held.
        if (callBack != null) {
            callBack.onPlayerCompletion();
        }
    }

    /**
     * Stops the voice playing, if any; its callback gets {@link PlayerCallBack#onPlayerStop()}.
     */
    public synchronized void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        // Kept before releasePlayer() clears mCallBack.
        PlayerCallBack callBack = mCallBack;
        try {
            // stop() throws IllegalStateException in some player states. The player is released
            // either way.
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            Log.w(TAG, "stop: " + e);
        }
        releasePlayer();
        if (callBack != null) {
            callBack.onPlayerStop();
        }
    }

    /**
     * Stops the voice playing and lets go of the audio service.
     */
    public synchronized void stopAndRelease() {
        stop();
        // Volume keys are ignored from here until the next playVoice sets the audio service again.
        mAudioManager = null;
    }

    /**
     * Volume keys pressed while a voice plays set the volume of the voice's stream.
     *
     * @return true when the key was used
     */
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMediaPlayer == null || mAudioManager == null) {
            return false;
        }
        int direction;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            direction = AudioManager.ADJUST_RAISE;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            direction = AudioManager.ADJUST_LOWER;
        } else {
            return false;
        }
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mCallBack = null;
    }
}
