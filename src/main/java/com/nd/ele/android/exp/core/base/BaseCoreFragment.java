package com.nd.ele.android.exp.core.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hy.android.commons.bus.EventBus;

/**
 * The base of the exam player's fragments: fills the {@code @Restore} fields from the arguments,
 * shows the layout the fragment names, registers its {@code @ReceiveEvents} methods on the event
 * bus while its view lives, and calls {@link #afterCreate(Bundle)} once its activity is there.
 */
public abstract class BaseCoreFragment extends Fragment {

    private View mRootView;

    protected abstract int getLayoutId();

    protected void afterCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CoreViews.inflate fills the Restore fields from the arguments before inflating.
        mRootView = CoreViews.inflate(this, inflater, container, getLayoutId());
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration follows the view, from here to onDestroyView; afterCreate runs after it, so
        // events it posts are received.
        EventBus.registerAnnotatedReceiver(this);
        afterCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        onReadyResume();
    }

    /** The fragment is back in front. */
    protected void onReadyResume() {
    }

    @Override
    public void onDestroyView() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.onDestroyView();
    }

    protected <T extends View> T findView(int id) {
        // Null before the view is made.
        return CoreViews.find(mRootView, id);
    }

    protected void showMessage(int messageResId) {
        showMessage(getString(messageResId));
    }

    protected void showMessage(String message) {
        // Nothing is shown once the fragment is detached from its activity.
        CoreViews.toast(this, message);
    }
}
