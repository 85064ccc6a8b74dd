package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows a {@link Gallery} in an activity of its own, rather than over the caller's content: Back
 * leaves the gallery, and the caller may finish itself once the gallery is started.
 * <p>
 * {@link #start(Activity, Gallery)} opens this activity, which starts the gallery on itself and
 * finishes when the gallery's pager goes away (it exits on a tap or Back).
 */
public class ActivityStartWrapper extends Activity {

    /** The gallery to show, handed from {@link #start} to the activity it opens. */
    private static StartGalleryCallback sPendingCallback;

    /**
     * Shows the gallery in a new activity.
     */
    public static void start(Activity activity, Gallery gallery) {
        start(activity, new StartGalleryCallback(gallery));
    }

    /**
     * Shows the gallery of the callback in a new activity; the callback is told when the gallery
     * has started ({@link StartGalleryCallback#afterStart}).
     */
    public static void start(Activity activity, StartGalleryCallback callback) {
        if (activity == null || callback == null) {
            throw new IllegalArgumentException("activity and callback may not be null");
        }
        synchronized (ActivityStartWrapper.class) {
            // Only one gallery is held: a start made before the previous activity is created
            // replaces the pending one.
            sPendingCallback = callback;
        }
        activity.startActivity(new Intent(activity, ActivityStartWrapper.class));
        // No window animation, so the only transition seen is the gallery's own.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartGalleryCallback callback;
        synchronized (ActivityStartWrapper.class) {
            callback = sPendingCallback;
            // Cleared on taking it, so any later onCreate of this activity finds null and finishes
            // rather than showing the same gallery twice.
            sPendingCallback = null;
        }
        if (callback == null) {
            // Recreated after the process died: the gallery it showed is gone.
            finish();
            return;
        }
        GalleryPager pager = callback.start(this);
        pager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // When the pager detaches because the activity is already finishing, finish is not
                // called again.
                if (!isFinishing()) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Starts a gallery on the wrapper activity.
     */
    public static class StartGalleryCallback {

        private final Gallery mGallery;

        public StartGalleryCallback(Gallery gallery) {
            if (gallery == null) {
                throw new IllegalArgumentException("gallery may not be null");
            }
            mGallery = gallery;
        }

        GalleryPager start(Activity activity) {
            GalleryPager galleryPager = mGallery.start(activity);
            // Runs before onCreate adds the detach listener, so afterStart sees the pager just
            // after it is started.
            afterStart(galleryPager);
            return galleryPager;
        }

        /**
         * Called once the gallery is shown, with its pager.
         */
        protected void afterStart(GalleryPager galleryPager) {
        }
    }
}
