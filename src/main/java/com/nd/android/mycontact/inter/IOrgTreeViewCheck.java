package com.nd.android.mycontact.inter;

import java.util.List;

/**
 * The checks of a multiple-choice org tree: the users checked and those that cannot be, one
 * user's check, and the screen told of changes.
 */
public interface IOrgTreeViewCheck {

    /**
     * Sets the starting state: the users shown checked and the users that cannot be checked.
     */
    void initCheck(List<Long> checkUserIds, List<Long> invalidUserIds);

    void setCheck(long userId, boolean isCheck);

    void setOnOrgTreeDataChangeListener(OnOrgTreeDataChangeListener onOrgTreeDataChangeListener);
}
