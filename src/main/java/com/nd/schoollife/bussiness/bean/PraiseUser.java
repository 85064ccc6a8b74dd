package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;

/**
 * One who praised a post: the praise (its user and time).
 */
public class PraiseUser {

    private CmtIrtInterAction mInterAction;

    /**
     * Null until set; nothing here checks it.
     */
    public CmtIrtInterAction getInterAction() {
        return mInterAction;
    }

    public void setInterAction(CmtIrtInterAction interAction) {
        mInterAction = interAction;
    }
}
