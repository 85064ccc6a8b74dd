package com.nd.smartcan.appfactory.component;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the factory's fragment pages: the view is inflated from
 * {@link #onProvideLayoutResId()}, after {@link #initTheme()} has let the page pick its theme.
 */
public abstract class ApfFragmentBase extends Fragment {

    /** The layout of the page. */
    public abstract int onProvideLayoutResId();

    /**
     * Reads the page's theme settings before the view is made.
     *
     * @return true when the page wants a transparent background
     */
    public boolean initTheme() {
        // By default the layout keeps its own background.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before inflating, so the page's theme choices are read before its view exists.
        boolean transparent = initTheme();
        View view = inflater.inflate(onProvideLayoutResId(), container, false);
        if (transparent) {
            view.setBackgroundColor(Color.TRANSPARENT);
            // The window is reached only while the fragment is attached to an activity; otherwise
            // only the view's own background is cleared.
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return view;
    }
}
