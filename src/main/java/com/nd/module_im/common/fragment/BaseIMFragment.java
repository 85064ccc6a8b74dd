package com.nd.module_im.common.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The base of the IM screens' fragments: finds the views of the fragment's own layout.
 */
public class BaseIMFragment extends Fragment {

    /** The view of this id in the fragment's layout, null before the layout is made. */
    protected View findViewById(int id) {
        // getView() is null before the layout is made and after it is destroyed.
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }
}
