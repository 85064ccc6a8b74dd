package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.view.View;

import java.util.Map;

/**
 * Creates the user information views and binds them to users; a created view is bound again to
 * show another user (rows of lists are reused).
 */
public interface IGroupViewManager {

    /**
     * A new view showing the user.
     *
     * @param componentId     the configuration the view follows (the caller's component)
     * @param extraParams     parameters of the lookup (e.g. "gid" of a group); may be null
     * @param defaultViewType the kind of view to show while the user's information is not known
     * @param extraView       a view shown after the user's information (e.g. a time); may be null
     */
    IUserInfoGroupView getGroupView(Context context, String componentId, long uid, Map<String, String> extraParams,
                                    int defaultViewType, View extraView);

    /** Shows another user in a view made by this manager. */
    void bindGroupView(IUserInfoGroupView view, String componentId, long uid, Map<String, String> extraParams,
                       int defaultViewType, View extraView);

    /** A new view showing the user the request names. */
    IUserInfoGroupView getGroupView(GroupRequestBuilder request);

    /** Shows the user the request names in the request's recycled view. */
    void bindGroupView(GroupRequestBuilder request);
}
