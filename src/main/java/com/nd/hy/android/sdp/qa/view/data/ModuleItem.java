package com.nd.hy.android.sdp.qa.view.data;

import java.io.Serializable;

/**
 * A place a question can be asked in (a course or one of its parts): its target id and name.
 */
public class ModuleItem implements Serializable {

    /**
     * Serializable, so items can travel in a Bundle; with no serialVersionUID, changing fields
     * breaks reading items saved before.
     */
    private String mTargetId;
    private String mTargetName;

    public ModuleItem() {
    }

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

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    public void setTargetName(String targetName) {
        mTargetName = targetName;
    }
}
