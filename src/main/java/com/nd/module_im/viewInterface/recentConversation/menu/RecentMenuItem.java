package com.nd.module_im.viewInterface.recentConversation.menu;

/**
 * An item of the recent list's add menu, known by its key.
 */
public class RecentMenuItem {

    private final String mKey;
    private final String mTitle;

    /**
     * The key identifies the item; the title is the text that is shown.
     */
    public RecentMenuItem(String key, String title) {
        mKey = key;
        mTitle = title;
    }

    public String getKey() {
        return mKey;
    }

    public String getTitle() {
        return mTitle;
    }
}
