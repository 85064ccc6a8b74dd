package com.nd.sdp.android.ndvote.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A vote panel: it reads the business context its data is loaded in from its arguments
 * (bizContextId).
 */
public abstract class BaseFragment extends Fragment {

    protected String mBizContextId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments mBizContextId stays null, so arguments must be set before the fragment
        // is created.
        if (arguments != null) {
            mBizContextId = arguments.getString("bizContextId");
        }
    }
}
