package com.nd.sdp.live.impl.play;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The play screens that are open. A new start closes the ones before it, so only one play screen
 * runs at a time.
 */
final class PlayActivityStack {

    /**
     * Screens stay listed, even after they finish, until the next clear.
     */
    private static final List<Activity> sActivities = new ArrayList<Activity>();

    private PlayActivityStack() {
    }

    /**
     * Synchronized with clear, so an add cannot slip in while the list is walked and emptied.
     */
    static synchronized void add(Activity activity) {
        sActivities.add(activity);
    }

    /** Finishes every play screen still open and forgets them. */
    static synchronized void clear() {
        for (Activity activity : sActivities) {
            // Screens already finishing are skipped, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
