package com.nd.hy.android.lesson.core.player.base;

import android.content.pm.ActivityInfo;

/**
 * The course player over the business course page: full screen turns the activity to landscape
 * and back.
 */
public class CoursePlayerDialogFragment extends AbsPlayerDialogFragment {

    @Override
    public void setFullScreen(boolean fullScreen) {
        // The flag is recorded before the activity check, so it holds even while the fragment is
        // detached.
        mIsFullScreen = fullScreen;
        if (getActivity() == null) {
            return;
        }
        if (fullScreen) {
            // The orientation turns before the player lays itself out full screen.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            onEnterFullScreen();
        } else {
            onExitFullScreen();
        }
    }
}
