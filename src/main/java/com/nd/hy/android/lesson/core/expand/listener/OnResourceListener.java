package com.nd.hy.android.lesson.core.expand.listener;

import com.nd.hy.android.lesson.core.model.PlatformResource;

/** Told what the user does with a course resource. */
public interface OnResourceListener {

    enum Action {
        OPEN, CLOSE
    }

    /**
     * Called once for each action on the given resource.
     */
    void onResourceAction(Action action, PlatformResource resource);
}
