package com.nd.smartcan.appfactory.businessInterface;

import android.view.View;

/**
 * Implemented by the main container activity so its pages can reach its tab bar (for example to
 * hide it while a page is in full screen).
 */
public interface IMaincomInjectInterface {

    /** The bottom tab bar view, or null when there is none. */
    View getTabBar();
}
