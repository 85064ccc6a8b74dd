/*
 * Sets and reports one all-checked state through checkAll and isAllCheck.
 */
package com.nd.module_im.group.adapter;

public interface GroupCheckAllCallback {
    void checkAll(boolean isCheckAll);

    boolean isAllCheck();
}
