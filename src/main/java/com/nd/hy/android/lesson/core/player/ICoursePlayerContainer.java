package com.nd.hy.android.lesson.core.player;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/** What holds a course player: starts and stops it, closes it, and shows it full screen or not. */
public interface ICoursePlayerContainer {

    FragmentActivity getActivity();

    FragmentManager getSupportFragmentManager();

    /** Starts (or restarts with these arguments) playing. */
    void start(Bundle bundle);

    /**
     * Stops playing but leaves the player open, unlike finish.
     */
    void stop();

    /** Closes the player. */
    void finish();

    /** Closes the player, leaving what it showed behind it as it is. */
    void finishSilence();

    boolean isFullScreen();

    /**
     * Changes what isFullScreen reports and how the player is shown.
     */
    void setFullScreen(boolean fullScreen);

    void onBackPressed();
}
