package com.nd.android.socialshare.bean;

import java.io.Serializable;

/**
 * A share menu another component registered (event "event_socialshare_register_menu"): its id,
 * title, icon, the event its click triggers, and whether the user writes a message first.
 */
public class SocialShareMenu implements Serializable {

    private String menuId;
    /**
     * This is a resource id, and 0 when the caller gave no number.
     */
    private int menuTitleId;
    private int menuIcon;
    /**
     * This event is triggered with the share's keys plus inputContent.
     */
    private String clickEventName;
    /**
     * This is read through isNeedDialog(); it is false when the caller gave no boolean true.
     */
    private boolean needInput;

    public SocialShareMenu(String menuId, int menuTitleId, int menuIcon, String clickEventName, boolean needInput) {
        this.menuId = menuId;
        this.menuTitleId = menuTitleId;
        this.menuIcon = menuIcon;
        this.clickEventName = clickEventName;
        this.needInput = needInput;
    }

    public String getMenuId() {
        return menuId;
    }

    public int getMenuTitleId() {
        return menuTitleId;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getClickEventName() {
        return clickEventName;
    }

    /** The menu asks for the user's message in the share dialog before its event is triggered. */
    public boolean isNeedDialog() {
        return needInput;
    }
}
