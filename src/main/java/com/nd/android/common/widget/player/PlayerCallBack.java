package com.nd.android.common.widget.player;

/**
 * Events of a voice played by {@link AudioRecordPlayer}, on the main thread.
 */
public interface PlayerCallBack {

    /** The voice started playing. */
    void onPlayerStart();

    /** The voice was stopped before its end (or could not be played). */
    void onPlayerStop();

    /** The voice was paused. */
    void onPlayerPause();

    /** The voice played to its end. */
    void onPlayerCompletion();

    /** The output switched between the loudspeaker and the earpiece. */
    void onPlayModeChange();
}
