package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity a gallery opens in with {@link Gallery#transitionStart()}, so the window's
 * shared-element transition can move the caller's view into it. The gallery is started on it by
 * {@link GalleryLifeCycle} as it is created.
 */
public class TransitionGalleryActivity extends Activity {

    /**
     * Starts the gallery on the next {@link TransitionGalleryActivity} created, then stops
     * listening.
     */
    public static class GalleryLifeCycle implements Application.ActivityLifecycleCallbacks {

        private final Gallery mGallery;
        private final TransitionCallback mTransitionCallback;

        public GalleryLifeCycle(Gallery gallery, TransitionCallback transitionCallback) {
            mGallery = gallery;
            mTransitionCallback = transitionCallback;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!(activity instanceof TransitionGalleryActivity)) {
                return;
            }
            // Unregistered before anything else, so only the first TransitionGalleryActivity
            // created gets the gallery, and a later one is left empty.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            // The order is start(activity), then the pager is built, then afterStart(pager), as
            // TransitionCallback describes.
            mTransitionCallback.start(activity);
            // This runs during the activity's onCreate, so the pager is in place before the
            // activity's first frame.
            GalleryPager pager = mGallery.innerStart((TransitionGalleryActivity) activity);
            mTransitionCallback.afterStart(pager);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
