/*
 * Sends the held local file paths to a group the user picks in the shared group picker, with a
 * FileForwardCallback built over them.
 */
package com.nd.module_im.search_v2.action.impl;

import android.app.Activity;

import com.nd.module_im.group.forward.FileForwardCallback;
import com.nd.module_im.search_v2.action.ShareAction;

import java.util.ArrayList;

/**
 * Shares files (their local paths) to a group the user picks.
 */
public class ListShareAction implements ShareAction {

    private final ArrayList<String> mPaths;

    public ListShareAction(ArrayList<String> paths) {
        mPaths = paths;
    }

    @Override
    public void execute(Activity activity) {
        // The paths list is handed on as kept, not copied.
        ShareAction.pickGroup(activity, new FileForwardCallback(mPaths));
    }
}
