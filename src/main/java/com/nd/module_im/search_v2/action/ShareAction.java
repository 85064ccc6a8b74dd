package com.nd.module_im.search_v2.action;

import android.app.Activity;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.group.activity.SelGroupsActivity;
import com.nd.module_im.group.select.GroupSelectCallback;

/**
 * A share from another app, run at once or kept while the user signs in.
 */
public interface ShareAction {

    /**
     * The share may run later, after sign-in, so the activity given here may not be the one that
     * received the share.
     */
    void execute(Activity activity);

    /** Opens the picker of one of the user's groups, which hands the group to the callback. */
    static void pickGroup(Activity activity, GroupSelectCallback callback) {
        SelGroupsActivity.start(activity, 0, activity.getString(R.string.im_chat_share_to_groups), null, 1,
                false, null, true, callback);
    }
}
