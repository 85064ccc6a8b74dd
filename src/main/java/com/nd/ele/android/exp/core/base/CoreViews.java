package com.nd.ele.android.exp.core.base;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.hy.android.commons.data.RestoreUtil;

/**
 * What the exam player's fragments and dialogs do alike: their {@code @Restore} fields filled from
 * the arguments before their layout is inflated, views found in it, short messages.
 */
final class CoreViews {

    private CoreViews() {
    }

    static View inflate(Fragment fragment, LayoutInflater inflater, ViewGroup container, int layoutId) {
        // Filled here, in onCreateView, so the fields are set before afterCreate reads them.
        RestoreUtil.loadState(fragment.getArguments(), fragment);
        // attachToRoot is false: the fragment manager adds the view to the container itself.
        return inflater.inflate(layoutId, container, false);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, int id) {
        // A null root gives null.
        return root == null ? null : (T) root.findViewById(id);
    }

    static void toast(Fragment fragment, String message) {
        // A detached fragment has no activity; the message is then dropped.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
