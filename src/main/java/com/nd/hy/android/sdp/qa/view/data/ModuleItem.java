package com.nd.hy.android.sdp.qa.view.data;

import java.io.Serializable;

/**
 * A place a question can be asked in (a course or one of its parts): its target id and name.
 */
public class ModuleItem implements Serializable {

    private final String mTargetId;
    private final String mTargetName;

    public ModuleItem(String targetId, String targetName) {
        mTargetId = targetId;
        mTargetName = targetName;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getTargetName() {
        return mTargetName;
    }
}
