/*
 * Keeps one process-wide manager whose provider builds each gallery page's progress view and its
 * layout inside the page's FrameLayout. Until setProgressViewProvider is called, the built-in
 * provider gives a horizontal ProgressBar with a maximum of 100, stretched across the page width
 * and centred.
 */
package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds the provider of the gallery pages' progress views: a horizontal bar of 0 to 100 across the
 * page's middle unless another provider is set.
 */
public final class ProgressViewManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile ProgressViewManager sInstance;

    /**
     * The setter replaces this reference wholesale; a null passed there is stored as is and later
     * returned by the getter.
     */
    private ProgressViewProvider mProgressViewProvider = new BarProvider();

    private ProgressViewManager() {
    }

    public static ProgressViewManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ProgressViewManager.class) {
                if (sInstance == null) {
                    sInstance = new ProgressViewManager();
                }
            }
        }
        return sInstance;
    }

    public ProgressViewProvider getProgressViewProvider() {
        return mProgressViewProvider;
    }

    public void setProgressViewProvider(ProgressViewProvider progressViewProvider) {
        mProgressViewProvider = progressViewProvider;
    }

    private static final class BarProvider implements ProgressViewProvider {
        @Override
        public IProgressView get(Context context) {
            return new ProgressBarView(context);
        }

        @Override
        public FrameLayout.LayoutParams getLayoutParams() {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    /**
     * ProgressBar's own setVisibility(int) and setProgress(int) fulfil IProgressView, so the class
     * needs no methods of its own.
     */
    private static final class ProgressBarView extends ProgressBar implements IProgressView {
        ProgressBarView(Context context) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            setMax(100);
        }
    }
}
