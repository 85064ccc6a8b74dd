package com.nd.android.mycontact.inter;

import java.util.List;

/**
 * The screen that hosts a multiple-choice org tree: it says whether one more user would pass its
 * limit, and hears of checks, unchecks and single taps on users.
 */
public interface OnOrgTreeDataChangeListener {

    /** Whether adding the user to the checked ones would pass the limit. */
    boolean isNumberLimit(List<Long> checkUserIds, long userId);

    /**
     * Called with the user's new check state.
     */
    void onUserClickCheckChange(long userId, boolean isCheck);

    void onSingleClick(long userId);
}
