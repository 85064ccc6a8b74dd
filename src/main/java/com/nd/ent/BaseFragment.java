package com.nd.ent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * The base of the activity screens' fragments.
 */
public class BaseFragment extends Fragment {

    /** The hosting activity, whose fragment manager shows this fragment's dialogs. */
    public FragmentActivity getBaseActivity() {
        // This is null while the fragment is not attached to an activity.
        return getActivity();
    }
}
