package com.nd.sdp.userinfoview.group;

/**
 * A view showing one user's information (name, and the extra view the caller adds), as a group
 * of items configured for a component.
 */
public interface IUserInfoGroupView {

    /** The view to add to the caller's layout. */
    android.view.View getView();
}
