package com.nd.schoollife.ui.common.process;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of the comment box's "more" grid, each {picture, label}: a comment can add pictures
 * and mention someone, a reply can only mention.
 */
public enum InputContentIconsManager {
    INSTANCE;

    /**
     * A new list on each call, so a caller may change it. The context is not used.
     */
    public List<int[]> getIcon(Context context, InputContentViewManager.COMMENT_TYPE type) {
        List<int[]> icons = new ArrayList<int[]>();
        if (type == InputContentViewManager.COMMENT_TYPE.COMMENT) {
            // Picture first, so a comment's grid shows the picture action before the mention
            // action.
            icons.add(new int[]{R.drawable.forum_ic_comment_picture, R.string.forum_comment_icon_picture});
        }
        icons.add(new int[]{R.drawable.forum_ic_comment_at, R.string.forum_comment_icon_at});
        return icons;
    }
}
