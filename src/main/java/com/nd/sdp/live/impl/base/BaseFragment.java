package com.nd.sdp.live.impl.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the live screens' fragments: shows {@link #getLayoutResource()} and keeps the activity
 * it is shown in as {@link #act}.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and still held after detach; null until the fragment is first attached.
     */
    protected Activity act;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /** The fragment's layout. */
    public abstract int getLayoutResource();
}
