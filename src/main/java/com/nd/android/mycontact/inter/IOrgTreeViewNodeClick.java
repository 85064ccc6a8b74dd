package com.nd.android.mycontact.inter;

import android.content.Context;

/**
 * A single tap on a user of an org tree.
 */
public interface IOrgTreeViewNodeClick {

    /**
     * userId is the tapped user's id.
     */
    void onSingleClick(Context context, long userId);
}
