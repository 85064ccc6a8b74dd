/*
 * Stand-in for the maker's split-screen library (com.nd.sdp.android.im.split_screen, not served):
 * gives an activity's split pane. The pane is a frame laid over the lower part of the activity's
 * content (the height the fragment's "DEFAULT_HEIGHT" argument gives, else half the screen), added
 * when a fragment is first opened in it; the fragment goes in through the activity's fragment
 * manager.
 */
package com.nd.sdp.android.im.split_screen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SplitController {

    private static final String KEY_DEFAULT_HEIGHT = "DEFAULT_HEIGHT";

    private SplitController() {
    }

    /**
     * @return the activity's split pane (the activity itself when it is one); null when the
     * activity has no content frame
     */
    public static ISplitControllable getControllable(FragmentActivity activity) {
        if (activity instanceof ISplitControllable) {
            return (ISplitControllable) activity;
        }
        ViewGroup content = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return null;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof SplitPane) {
                return (SplitPane) content.getChildAt(i);
            }
        }
        SplitPane pane = new SplitPane(activity);
        content.addView(pane, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
        return pane;
    }

    /** The pane: a frame in the activity's content that holds the fragment opened in it. */
    private static final class SplitPane extends FrameLayout implements ISplitControllable {

        private final FragmentActivity mActivity;
        private final Map<String, OnScreenChangeListener> mListeners = new LinkedHashMap<>();
        private Fragment mFragment;

        SplitPane(FragmentActivity activity) {
            super(activity);
            mActivity = activity;
            setId(View.generateViewId());
            setVisibility(GONE);
        }

        @Override
        public boolean openSplit(Fragment fragment) {
            if (fragment == null || mActivity.isFinishing()) {
                return false;
            }
            Bundle arguments = fragment.getArguments();
            int height = arguments == null ? 0 : arguments.getInt(KEY_DEFAULT_HEIGHT);
            getLayoutParams().height = height > 0 ? height : getResources().getDisplayMetrics().heightPixels / 2;
            setVisibility(VISIBLE);
            mActivity.getSupportFragmentManager().beginTransaction().replace(getId(), fragment).commitNow();
            mFragment = fragment;
            requestLayout();
            notifyChange();
            return true;
        }

        @Override
        public void closeSplit() {
            if (mFragment != null) {
                mActivity.getSupportFragmentManager().beginTransaction().remove(mFragment).commitNowAllowingStateLoss();
                mFragment = null;
            }
            setVisibility(GONE);
            notifyChange();
        }

        @Override
        public void showSplit() {
            if (mFragment != null) {
                setVisibility(VISIBLE);
                notifyChange();
            }
        }

        @Override
        public void hideSplit() {
            setVisibility(GONE);
            notifyChange();
        }

        @Override
        public int getSplitGravity() {
            return mFragment != null && getVisibility() == VISIBLE ? Gravity.BOTTOM : 0;
        }

        @Override
        public void registerScreenChangeListener(String key, OnScreenChangeListener listener) {
            mListeners.put(key, listener);
        }

        @Override
        public void unregisterScreenChangeListener(String key) {
            mListeners.remove(key);
        }

        private void notifyChange() {
            int gravity = getSplitGravity();
            for (OnScreenChangeListener listener : mListeners.values().toArray(new OnScreenChangeListener[0])) {
                listener.onScreenChange(gravity);
            }
        }
    }
}
