package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

/**
 * One award shown in the social award toast: its name, its icon address and how many.
 */
public class Award {
    private String mName;
    private String mIcon;
    private int mCount;

    /**
     * The icon is an address; the count is shown in the award's line.
     */
    public Award(String name, String icon, int count) {
        mName = name;
        mIcon = icon;
        mCount = count;
    }

    public String getName() {
        return mName;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getCount() {
        return mCount;
    }
}
