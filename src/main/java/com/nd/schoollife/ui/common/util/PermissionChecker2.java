package com.nd.schoollife.ui.common.util;

import android.content.Context;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.common.image.ToastHelper;

/**
 * Whether a section refuses an action on its posts (e.g. "thread_del", "comment_add",
 * "comment_del"): a section still waiting for the service's review (status not 0) takes none.
 * Each check returns true when the action is refused, and then tells the user so; without a
 * section nothing is refused.
 */
public final class PermissionChecker2 {

    private PermissionChecker2() {
    }

    /** True when the section refuses the action (the user is told so); false lets it go on. */
    public static boolean isBlocked(Context context, ForumSectionInfo section, String action) {
        // The action is never looked at, so every action gets the same answer. Only a missing
        // section or a status of 0 lets it through.
        if (section == null || section.getStatus() == 0) {
            return false;
        }
        // The message is shown here, so a caller that gets true only has to stop.
        ToastHelper.showText(context, context.getString(R.string.forum_section_not_open));
        return true;
    }

    /** True when the action is refused, not allowed: the same check as {@link #isBlocked}. */
    public static boolean checkPermission(Context context, ForumSectionInfo section, String action) {
        return isBlocked(context, section, action);
    }

    /**
     * True when the action is refused, not when it is allowed (despite the name): the same check
     * as {@link #isBlocked}.
     */
    public static boolean hasPermission(Context context, ForumSectionInfo section, String action) {
        return isBlocked(context, section, action);
    }
}
