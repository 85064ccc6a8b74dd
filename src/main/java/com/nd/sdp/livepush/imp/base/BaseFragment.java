package com.nd.sdp.livepush.imp.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the push screens' fragments: keeps the activity it is shown in as {@link #act} and sets
 * up its views once they exist.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity act;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept from onAttach so setup and click handlers can reach the activity. It is null before
        // attach.
        act = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once onCreateView has returned a view, so subclasses can look up their widgets
        // here.
        initComponent(view);
    }

    /** Looks up and sets up the views of the fragment's layout. */
    protected abstract void initComponent(View view);
}
