package com.nd.ele.android.exp.common.model;

/**
 * An item of the bottom bar's menu: its icon, its name and the id it is clicked by.
 */
public class BottomBarMenuItem {

    private final int mIconResId;
    private final int mNameResId;
    private final int mId;

    /**
     * iconResId and nameResId are resource ids; id identifies the item on click.
     */
    public BottomBarMenuItem(int iconResId, int nameResId, int id) {
        mIconResId = iconResId;
        mNameResId = nameResId;
        mId = id;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getNameResId() {
        return mNameResId;
    }

    public int getId() {
        return mId;
    }
}
